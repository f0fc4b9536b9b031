package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.Upload_Design;
import cn.dalravex.xss.fragment.DesignFragment;
import cn.dalravex.xss.activity.R;

/** D1 open the studio from the design tab; the quit dialog. */
public class StudioTest extends DesignBase {

    @Test
    public void designTabOpensStudioWhoseQuitDialogAsksFirst() {
        FragmentActivity main = host(new DesignFragment());
        click(main, R.id.ll_design_fragment_start);
        assertEquals(Design.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.ll_design_fragment_upload);
        assertEquals(Upload_Design.class.getName(), next(main).getComponent().getClassName());

        Design design = open(Design.class);
        click(design, R.id.tv_design_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.consider_tv_dialog_editpicture));
        assertFalse(dialog.isShowing());
        assertFalse(design.isFinishing());

        design.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "关闭密室？"));
        click(dialog.findViewById(R.id.quit_tv_dialog_editpicture));
        assertTrue(design.isFinishing());
    }
}
