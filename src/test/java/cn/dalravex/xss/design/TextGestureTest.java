/*
 * event() builds MotionEvents of several fingers with consecutive pointer ids, from one flat list
 * of coordinates. The first test only draws a CreateEditTextView made through the attribute-set
 * constructor, and passes if nothing throws. The second zooms a text view at xhdpi density and
 * checks its text size in pixels. The third pinches with two fingers on a plain TextView through
 * ZoomListenter, lifts the first, and checks that a drag by the second moves the view.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.dalravex.xss.view.design.CreateEditTextView;
import cn.dalravex.xss.view.design.ZoomListenter;

/** D5 text views: made from a layout, zoomed on a dense screen, dragged after a pinch. */
public class TextGestureTest extends DesignBase {

    /** An event of fingers firstId, firstId + 1, ... at the points xy. */
    static MotionEvent event(int action, int firstId, float... xy) {
        // Coordinates come in x, y pairs, so n is the finger count; an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down and event times are equal; then come 0 meta state and buttons, precision 1 and 1,
        // and 0 for device, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aTextViewMadeFromALayoutDrawsItsCorners() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CreateEditTextView text = new CreateEditTextView(a, null);
        // No assertion: the test fails only if drawing throws.
        text.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void zoomKeepsTheTextSizeInItsUnit() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CreateEditTextView text = new CreateEditTextView(a);
        // 25 sp; at xhdpi's density of 2 this is 50 px.
        text.setTextSize(25);
        text.setTag(1);
        text.setCreateEditTextControlDelegate(tag -> { });
        text.setSizeChangeListener((w, h, ow, oh) -> { });
        // 400 by 200, so the zoom corner is at the bottom right, near 400, 200.
        text.layout(0, 0, 400, 200);
        // 5 px inside the bottom-right corner.
        text.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 395, 195));      // the zoom corner
        // The corner moves 25 px right and 5 px down.
        text.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 420, 200));
        float px = text.getTextSize();                                          // 25 sp is 50 px here
        // The size must grow above 50 px yet stay below 60 px.
        assertTrue(px + " px", px > 50 && px < 60);
    }

    @Test
    public void dragAfterAPinchFollowsTheFingerLeftDown() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(a);
        FrameLayout frame = new FrameLayout(a);
        a.setContentView(frame);
        frame.addView(text);
        // The view starts with its left edge at 100.
        text.layout(100, 100, 300, 150);
        ZoomListenter zoom = new ZoomListenter();
        zoom.onTouch(text, event(MotionEvent.ACTION_DOWN, 0, 10, 10));
        // The pointer index shifted into the action makes this the second finger, index 1 and id
        // 1, going down at 110, 10.
        zoom.onTouch(text, event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 10, 10, 110, 10));
        // No index bits means pointer index 0, so finger id 0 lifts.
        zoom.onTouch(text, event(MotionEvent.ACTION_POINTER_UP, 0, 10, 10, 110, 10));   // the first finger lifts
        // Only finger id 1 is left, and it moves from x = 110 to x = 112.
        zoom.onTouch(text, event(MotionEvent.ACTION_MOVE, 1, 112, 10));                  // the second moves 2 px
        // 100 plus the 2 px the remaining finger moved.
        assertEquals(102, text.getLeft());
    }
}
