/*
 * Covers two studio paths. In the first, the studio asks for a camera photo and saves its instance
 * state, the camera file is written, and a new studio is built from that bundle. The new studio's
 * camera result comes back without data, and its crop must target the Uri chosen before
 * recreation. In the second, a logged-in studio on the draw tab gets a view that records the
 * thread of each onDraw call, and after "next" every recorded thread must be the main looper's.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.R;

/** The studio recreated around a camera photo (D7), and next drawing its layers (D9). */
public class StudioRestoreTest extends DesignBase {

    @Test
    public void aPhotoTakenBeforeTheStudioWasRecreatedIsCropped() throws Exception {
        Media.install();
        // The controller is kept so the first studio's instance state can be saved.
        ActivityController<Design> first = Robolectric.buildActivity(Design.class).setup();
        click(first.get(), R.id.iv_design_operation_pattern);
        click(first.get(), R.id.iv_design_circle_camera);
        Uri out = next(first.get()).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bundle state = new Bundle();
        // The state is saved before the photo exists, as when the studio is torn down while the
        // camera is open.
        first.saveInstanceState(state);
        picture(new File(out.getPath()), 80, 60, Color.RED);                  // the camera writes it
        Thread.sleep(1100);                                                    // the new studio's own names differ

        // The new studio is restored from the saved bundle.
        Design again = Robolectric.buildActivity(Design.class).setup(state).get();
        later(500);
        click(again, R.id.iv_design_operation_pattern);
        click(again, R.id.iv_design_circle_camera);
        Intent take = next(again);
        // No data comes back, so the Uri can only come from the restored state.
        shadowOf(again).receiveResult(take, Activity.RESULT_OK, null);
        // The crop must use the photo from before recreation, not a new path.
        assertEquals(out, next(again).getData());
    }

    @Test
    public void nextDrawsTheTextLayersOnTheMainThread() {
        loggedIn();
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_draw);
        // A concurrent set, so it records whichever threads call onDraw.
        Set<Thread> drawers = ConcurrentHashMap.newKeySet();
        frontLayer(design).addView(new View(design) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawers.add(Thread.currentThread());
            }
        }, new ViewGroup.LayoutParams(20, 20));
        later(100);
        click(design, R.id.tv_design_next);
        NextTest.started(design);
        // A non-empty set proves the view was drawn; otherwise the loop below would pass with
        // nothing checked.
        assertFalse(drawers.isEmpty());
        for (Thread t : drawers) {
            assertSame(Looper.getMainLooper().getThread(), t);
        }
    }
}
