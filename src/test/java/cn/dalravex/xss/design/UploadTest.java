/*
 * Runs the whole blueprint upload on one signed-in user. The form's checks are walked in their
 * order: empty height, an unrealistic height, empty remark, then no picture. Six pictures are
 * offered to the multi-photo chooser, whose limit of five is checked from the intent and its
 * toast. The test then submits and reads the stored row and the stored image bytes back from the
 * backend. Finally a stale login token makes a second submit fail, and the help button opens the
 * instruction page.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.dalravex.xss.activity.Instruction_Design;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.Upload_Design;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.util.mutiphotochoser.MutiPhotoChoserActivity;
import cn.dalravex.xss.util.mutiphotochoser.constant.Constant;

/** D11 upload a blueprint: measurements, up to five pictures, the image store, addClothesBlueprint. */
public class UploadTest extends DesignBase {

    /**
     * Presses upload, asserts that the given notice text is on screen, then waits 1500 ms before
     * the next step.
     */
    static void submit(Upload_Design upload, String notice) {
        click(upload, R.id.ll_upload_design);
        assertTrue(notice, shows(upload, notice));
        later(1500);
    }

    @Test
    public void blueprintIsCheckedUploadedAndRecorded() throws Exception {
        User user = loggedIn();
        Media.install();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Six pictures, one over the limit, each drawn in a different red (40, 80 … 240), so that
        // each file has different bytes.
        for (int i = 1; i <= 6; i++) {
            Media.paths.add(picture(new File(pictures, "blueprint_" + i + ".png"), 40, 60, Color.rgb(40 * i, 0, 0)).getPath());
        }

        Upload_Design upload = open(Upload_Design.class);
        // Each submit below fills only the field named by the previous notice, so the notices come
        // one after another in the form's order.
        submit(upload, "身高信息为空");
        type(upload, R.id.et_height_upload_design, "350");
        submit(upload, "身高信息不符合实际");
        type(upload, R.id.et_height_upload_design, "175");
        type(upload, R.id.et_weight_upload_design, "65");
        type(upload, R.id.et_bust_upload_design, "90");
        type(upload, R.id.et_waist_upload_design, "75");
        type(upload, R.id.et_shoulderbreadth_upload_design, "45");
        submit(upload, "备注信息为空");
        type(upload, R.id.et_remark_upload_design, "宽松一点");
        submit(upload, "请选择上传图片");

        click(upload, R.id.ll_selectpicture_design);
        Intent pick = next(upload);
        // The limit of five travels to the chooser as an intent extra.
        assertEquals(5, pick.getIntExtra(Constant.EXTRA_PHOTO_LIMIT, 0));
        // The pick intent is resolved through the package manager to prove it reaches the chooser
        // activity.
        String chooser = upload.getPackageManager().resolveActivity(pick, 0).activityInfo.name;
        assertEquals(MutiPhotoChoserActivity.class.getName(), chooser);
        MutiPhotoChoserActivity choser = open(MutiPhotoChoserActivity.class, new Intent(pick).setClassName(upload, chooser));
        GridView grid = (GridView) choser.findViewById(R.id.gv_muti_photo_choser);
        // Tapping all six cells makes the sixth one go over the limit, which shows the toast
        // checked next.
        for (int i = 0; i < 6; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择5张图片", ShadowToast.getTextOfLatestToast());
        click(choser, R.id.tv_muti_photo_choser_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(choser).getResultCode());
        // The chooser's result intent is handed back to the form as the answer to the pick
        // request.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(choser).getResultIntent());
        later(300);
        // Both the image pager and its row of dots must hold exactly the five chosen pictures.
        assertEquals(5, ((ViewPager) upload.findViewById(R.id.view_pager_load_design)).getAdapter().getCount());
        assertEquals(5, ((LinearLayout) upload.findViewById(R.id.ll_container_point_upload)).getChildCount());

        click(upload, R.id.ll_upload_design);
        waitFor(() -> { later(100); return backend.find("blueprints", "uid", user.getUid()) != null; });
        JsonObject row = backend.find("blueprints", "uid", user.getUid());
        // The stored names are joined by ';' in the order they were picked, and blueprint_6 was
        // never accepted.
        assertEquals("blueprint_1.png;blueprint_2.png;blueprint_3.png;blueprint_4.png;blueprint_5.png",
                row.get("designImageUrl").getAsString());
        assertEquals("175", row.get("height").getAsString());
        assertEquals("45", row.get("shoulderBreadth").getAsString());
        assertEquals("宽松一点", row.get("remarks").getAsString());
        waitFor(() -> { later(100); return shows(upload, "上传成功"); });
        // Media.paths.get(2) is blueprint_3.png, so the bytes served from the image store must
        // equal that local file.
        try (InputStream in = new URL(backend.url() + "files/myclothes-products/blueprint_3.png").openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(Media.paths.get(2)).toPath()), readAll(in));
        }

        user.setToken("stale");                                                // the server refuses an expired login
        // Saving the user again with the stale token makes the next upload run under that token.
        new UserLoginStatus().putInUser(user, upload);
        later(1500);
        click(upload, R.id.ll_upload_design);
        waitFor(() -> { later(100); return shows(upload, "上传图片出现问题"); });
        // The refused upload adds no row, so this user still has exactly one blueprint.
        assertEquals(1, backend.rows("blueprints").stream().filter(r -> r.get("uid").getAsInt() == user.getUid()).count());

        click(upload, R.id.tv_toorbar_editpicture_right);
        Instruction_Design help = open(Instruction_Design.class, next(upload));
        WebView web = (WebView) help.findViewById(R.id.webview_instruction_design);
        waitFor(() -> { later(200); return shadowOf(web).getLastLoadedUrl() != null; });
        assertEquals("http://www.app.example/wap/uploadBlueprintExplain.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Reads the stream to its end in 4 KB chunks; read returns -1 at the end, which ends the loop.
     */
    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
