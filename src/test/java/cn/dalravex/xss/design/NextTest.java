/*
 * Checks the studio's next button. Without a valid login it opens LoginActivity. With one, it
 * writes front and back previews and designs and starts ClothesInfoConfirm with their paths,
 * names, style, colour and user. started polls the design activity until it reports a started
 * intent, since saving finishes after the click. The hoody test scans the whole back preview for a
 * dark pixel to show that a stroke on the back canvas survives the composition.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalravex.xss.activity.ClothesInfoConfirm;
import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.LoginActivity;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.design.DrawableViewForDesign;

/** D9 next: the login check, then the previews and designs are composed and saved for ClothesInfoConfirm. */
public class NextTest extends DesignBase {

    static Intent started(Design design) {
        Intent[] found = new Intent[1];
        // Each poll advances the clock by 100 ms and then asks for the next intent; the assignment
        // inside keeps the found intent.
        waitFor(() -> { later(100); return (found[0] = next(design)) != null; });
        return found[0];
    }

    @Test
    public void nextSavesTheDesignFilesForTheInfoScreen() throws Exception {
        User user = loggedIn();
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_draw);
        DrawableViewForDesign canvas = (DrawableViewForDesign) design.findViewById(R.id.dv_design_canvas);
        // A black stroke at y = 50 from x = 20 to x = 140 on the front canvas.
        drag(canvas, 20, 50, 80, 50, 140, 50);
        click(design, R.id.tv_design_next);

        Intent info = started(design);
        assertEquals(ClothesInfoConfirm.class.getName(), info.getComponent().getClassName());
        assertEquals("tshirt_man", info.getStringExtra("Clothes_style"));
        assertEquals("#FFFFFF", info.getStringExtra("CImage_clothes_color"));
        assertEquals(user.getUid(), ((User) info.getSerializableExtra("loginUser")).getUid());
        assertTrue(info.getStringExtra("CImage_design_name").startsWith(user.getUid() + "front_design"));
        Bitmap front = decode(info.getStringExtra("CImage_design_path"));
        // The saved design is twice the canvas width, so canvas point (80, 50) on the stroke
        // appears at (160, 100).
        assertEquals(canvas.getWidth() * 2, front.getWidth());
        assertEquals(Color.BLACK, front.getPixel(160, 100));                  // the stroke, doubled
        assertNotNull(decode(info.getStringExtra("CImage_design_back_paht")));
        Bitmap preview = decode(info.getStringExtra("CImage_preview_path"));
        assertTrue(preview.getWidth() > 0);
        assertNotNull(decode(info.getStringExtra("CImage_preview_back_path")));
    }

    @Test
    public void strokeOnAHoodysBackShowsInTheBackPreview() throws Exception {
        loggedIn();
        Design design = open(Design.class);
        // Item 5 of the style list is the man's hoody.
        StudioTest.pick(design, R.id.gv_design_fragment_style_stylelist, 5);       // the man's hoody
        click(design, R.id.iv_design_circle);                                        // its back
        click(design, R.id.iv_design_operation_draw);
        drag((DrawableViewForDesign) design.findViewById(R.id.dv_design_canvas_back), 20, 120, 80, 120, 140, 120);
        click(design, R.id.tv_design_next);
        Bitmap back = decode(started(design).getStringExtra("CImage_preview_back_path"));
        boolean stroke = false;
        for (int y = 0; y < back.getHeight() && !stroke; y++) {
            for (int x = 0; x < back.getWidth() && !stroke; x++) {
                // A pixel with red and blue both under 60 counts as part of the dark stroke; the
                // loops stop at the first one found.
                stroke = Color.red(back.getPixel(x, y)) < 60 && Color.blue(back.getPixel(x, y)) < 60;
            }
        }
        assertTrue("the hood covers the back design", stroke);
    }

    @Test
    public void nextWithoutAValidLoginAsksToLogIn() {
        Design design = open(Design.class);
        click(design, R.id.tv_design_next);
        Intent login = next(design);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told it was started from another screen.
        assertTrue(login.getBooleanExtra("isStartFromOther", false));

        User user = loggedIn();
        user.setToken("stale");
        // A stored user with a stale token is still sent to log in, only once the server has
        // replied.
        new UserLoginStatus().putInUser(user, RuntimeEnvironment.getApplication());
        click(design, R.id.tv_design_next);
        assertEquals(LoginActivity.class.getName(), started(design).getComponent().getClassName());
    }
}
