/*
 * Drives the main screen's design tab and checks the intents it starts for Design and
 * Upload_Design. It then checks the studio's quit dialog, both from its back button and from the
 * back key. Style and colour choices are made through their grids and read back from the middle
 * pixel of the front and back pictures. The question icon of one style must open a WebView with
 * that style's page.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.Upload_Design;
import cn.dalravex.xss.activity.R;

/** D1 open the studio from the design tab, the quit dialog; D2 pick a style; D3 pick a colour. */
public class StudioTest extends DesignBase {

    @Test
    public void designTabOpensStudioWhoseQuitDialogAsksFirst() {
        MainInterface main = open(MainInterface.class);
        click(main, R.id.ll_design_clothesfield);
        click(main, R.id.ll_design_fragment_start);
        assertEquals(Design.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.ll_design_fragment_upload);
        assertEquals(Upload_Design.class.getName(), next(main).getComponent().getClassName());

        Design design = open(Design.class);
        // The studio's back button shows the dialog; its consider button closes it and leaves the
        // studio running.
        click(design, R.id.tv_design_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.consider_tv_dialog_editpicture));
        assertFalse(dialog.isShowing());
        assertFalse(design.isFinishing());

        // The back key is sent through onKeyDown; its dialog's quit button finishes the studio.
        design.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "关闭密室？"));
        click(dialog.findViewById(R.id.quit_tv_dialog_editpicture));
        assertTrue(design.isFinishing());
    }

    /** Page 0 (front) and page 1 (back) of the clothes pager. */
    static ImageView side(Design design, int page) {
        ViewPager vp = (ViewPager) design.findViewById(R.id.vp_desgin_clothes);
        // Pager children 0 and 1 are read as ImageViews.
        return (ImageView) vp.getChildAt(page);
    }

    /** The colour at the middle of a side's picture. */
    static int middle(Design design, int page) {
        Bitmap b = ((BitmapDrawable) side(design, page).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void pick(Design design, int gridId, int position) {
        GridView grid = (GridView) design.findViewById(gridId);
        // Clicks the grid item with no view, then waits 200 ms for the redraw.
        grid.performItemClick(null, position, 0);
        later(200);
    }

    @Test
    public void styleAndColourRedrawFrontAndBack() {
        Design design = open(Design.class);
        pick(design, R.id.gv_design_fragment_color_colorlist, 4);            // #cf1932 on the man's T-shirt
        for (int page = 0; page < 2; page++) {
            int c = middle(design, page);
            // A range, not an exact value, since the picture's middle is a shaded colour.
            assertTrue(Color.red(c) > 180 && Color.green(c) < 40 && Color.blue(c) < 70);
        }

        pick(design, R.id.gv_design_fragment_style_stylelist, 2);            // child T-shirt keeps the red
        assertTrue(Color.green(middle(design, 0)) < 40);
        pick(design, R.id.gv_design_fragment_color_colorlist, 0);            // its white is one of its colours
        // Null means no toast has been shown since the test began, so white was accepted without a
        // warning.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFF5F5E1, middle(design, 0));
        assertEquals(0xFFF5F5E1, middle(design, 1));

        pick(design, R.id.gv_design_fragment_color_colorlist, 1);            // black has its own pictures
        assertEquals(0xFF222222, middle(design, 0));
        pick(design, R.id.gv_design_fragment_color_colorlist, 3);            // red, then a hoody, which has no red
        pick(design, R.id.gv_design_fragment_style_stylelist, 5);
        // Red is not offered for the hoody, so the toast shows and both sides fall back to the
        // colour below.
        assertEquals("对不起，当前款式无此颜色", ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFE6EBF5, middle(design, 0));
        assertEquals(0xFFE6EBF5, middle(design, 1));                         // the hood lies at the top of the back only

        GridView styles = (GridView) design.findViewById(R.id.gv_design_fragment_style_stylelist);
        // The question icon of style 5, the hoody.
        click(styles.getChildAt(5).findViewById(R.id.iv_gridview_design_fragment_style_question));
        WebView help = find(design.getWindow().getDecorView(), WebView.class);
        // trim() drops surrounding whitespace before the loaded address is compared.
        assertEquals("http://www.shop.example/wap/hoody_male.html", shadowOf(help).getLastLoadedUrl().trim());
    }
}
