/*
 * Tests drawing in the design studio by dragging on the canvas view and reading pixels back from
 * its bitmap. The pen, eraser and rectangle tools are chosen by turning the tool wheel with a
 * simulated circular drag. Colour and width are set directly on the picker and the seek bar. The
 * tests cover undo, redo and clear, and one stroke is drawn before each step so there is something
 * to act on.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.lukedeighton.wheelview.WheelView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;

import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.view.design.DrawableViewForDesign;

/** D6 draw: pen, eraser, colour, width, undo, redo (erasing again, not painting), clear. */
public class DrawTest extends DesignBase {

    /** Turns the tool wheel k of its 7 items on (back for k < 0), bringing that item to the top. */
    static void turn(Design design, int k) {
        // The drag follows a circle around the wheel's centre, with a radius of half the smaller
        // half-size, so every point stays on the wheel.
        WheelView wheel = (WheelView) design.findViewById(R.id.wv_design_fragment_draw_picker);
        float cx = wheel.getWidth() / 2f, cy = wheel.getHeight() / 2f, r = Math.min(cx, cy) / 2;
        float[] xy = new float[14];
        for (int i = 0; i < 7; i++) {                                            // the last point twice: moved to, then let go
            // The angle starts at -90 degrees (straight up) and moves by k sevenths of a turn over
            // points 1 to 5. For k = 1 the final angle is -90 - 51.4 = -141.4 degrees, one item's
            // step. Point 6 repeats point 5, so the up event lands where the last move ended.
            double a = Math.toRadians(-90 - k * 360.0 / 7 * Math.min(i, 5) / 5);
            xy[2 * i] = (float) (cx + r * Math.cos(a));
            xy[2 * i + 1] = (float) (cy + r * Math.sin(a));
        }
        drag(wheel, xy);
        later(400);
    }

    static int at(DrawableViewForDesign canvas, int x, int y) {
        // Coordinates are canvas-bitmap pixels, the same as the drag coordinates given to the
        // canvas.
        return canvas.obtainBitmap().getPixel(x, y);
    }

    @Test
    public void strokesAreErasedUndoneRedoneAndCleared() {
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_draw);
        DrawableViewForDesign canvas = (DrawableViewForDesign) design.findViewById(R.id.dv_design_canvas);
        // A horizontal stroke at y = 50 from x = 20 to x = 140.
        drag(canvas, 20, 50, 60, 50, 100, 50, 140, 50);                           // black pen, 10 px
        assertEquals(Color.BLACK, at(canvas, 80, 50));

        turn(design, 1);                                                          // eraser
        // A vertical eraser stroke at x = 80 cuts across the black line; x = 40 lies outside it
        // and stays black.
        drag(canvas, 80, 20, 80, 50, 80, 80);
        assertEquals(Color.TRANSPARENT, at(canvas, 80, 50));
        assertEquals(Color.BLACK, at(canvas, 40, 50));
        click(design, R.id.iv_design_fragment_back);                              // undo the eraser
        assertEquals(Color.BLACK, at(canvas, 80, 50));
        click(design, R.id.iv_design_fragment_recover);                           // redo: erased again
        assertEquals(Color.TRANSPARENT, at(canvas, 80, 50));
        assertEquals(Color.BLACK, at(canvas, 40, 50));

        turn(design, -1);                                                          // pen, red, 30 dp
        ((ColorPicker) design.findViewById(R.id.cp_design_fragment_draw_colorpick)).setColor(Color.RED);
        ((DiscreteSeekBar) design.findViewById(R.id.dsb_design_fragment_draw_width)).setProgress(30);
        drag(canvas, 20, 150, 80, 150, 140, 150);
        assertEquals(Color.RED, at(canvas, 80, 150));
        assertEquals(Color.RED, at(canvas, 60, 162));                             // 12 px off the line: wide pen
        turn(design, 4);                                                          // filled rectangle
        // A drag from (150, 200) to (200, 260) spans a rectangle whose inside includes (175, 230).
        drag(canvas, 150, 200, 180, 230, 200, 260);
        assertEquals(Color.RED, at(canvas, 175, 230));

        // Clear removes both the first black stroke and the red one.
        click(design, R.id.iv_design_fragment_clear);
        Bitmap cleared = canvas.obtainBitmap();
        assertEquals(Color.TRANSPARENT, cleared.getPixel(80, 150));
        assertEquals(Color.TRANSPARENT, cleared.getPixel(40, 50));
    }
}
