/*
 * Checks the text tool of the design screen from start to finish on a single text view. The view
 * is added through the text panel, then given new content and restyled by scrolling the font wheel
 * and setting the colour picker. It is then dragged by its four corners, and each corner has its
 * own job: moving, zooming, rotating and deleting. The assertions read the view's own typeface,
 * colour, size, position, rotation and visibility after each step.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;

import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.view.WheelView;
import cn.dalravex.xss.view.design.CreateEditTextView;

/** D5 text: add, font from the wheel, colour, move, rotate, zoom, delete. */
public class TextTest extends DesignBase {

    @Test
    public void textIsAddedStyledAndHandled() {
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_text);
        click(design, R.id.iv_design_fragment_text_add);
        CreateEditTextView text = find(frontLayer(design), CreateEditTextView.class);
        text.setText("你好 Design");
        later(100);
        Typeface before = text.getTypeface();

        WheelView wheel = find(design.findViewById(R.id.rl_design_fragment_text_fontpiker), WheelView.class);
        // One row of the font wheel is as tall as the first child of its inner layout, so
        // scrolling by five rows lands on the sixth entry.
        int item = ((LinearLayout) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, item * 5);                                           // "Transformers"
        long t = SystemClock.uptimeMillis();
        // A tap at the same point, a down and then an up 10 ms apart, lets the wheel take the
        // scrolled row as the chosen font.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        later(500);
        assertNotEquals(before, text.getTypeface());

        ((ColorPicker) design.findViewById(R.id.cp_design_fragment_text_colorpick)).setColor(Color.GREEN);
        later(100);
        // OR-ing with 0xFF000000 forces the alpha byte to opaque, so only the colour channels are
        // compared: Color.GREEN is 0xFF00FF00 and stays so.
        assertEquals(Color.GREEN, text.getCurrentTextColor() | 0xFF000000);

        float size = text.getTextSize();
        drag(text, 10, 10, 40, 30, 40, 30);                                        // move corner
        // The view keeps its own left position in position_l, and that field must agree with the
        // laid-out left after the move.
        assertEquals(text.position_l, text.getLeft());
        assertTrue(text.getLeft() > 20);
        // The size is read again because the zoom corner is found 5 px inside the bottom-right
        // edge.
        int w = text.getWidth(), h = text.getHeight();
        drag(text, w - 5, h - 5, w + 60, h + 60, w + 60, h + 60);                  // zoom corner
        assertTrue(text.getTextSize() > size);
        // After the zoom the view is larger, so the bottom-left rotate corner must be found from
        // the new height.
        w = text.getWidth();
        h = text.getHeight();
        drag(text, 5, h - 5, w, h + 80, w, h + 80);                                // rotate corner
        assertTrue(text.getRotation() != 0);
        // With start and end at the same point, this drag is a tap on the top-right corner.
        drag(text, text.getWidth() - 5, 5, text.getWidth() - 5, 5);               // delete corner
        assertEquals(View.GONE, text.getVisibility());
    }
}
