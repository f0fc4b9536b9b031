/*
 * Tests the blueprint upload form in two edge cases. In the first, a decimal height goes through
 * the same range check as a whole number. In the second, a picked image path that does not exist
 * makes the upload fail without writing a blueprint row.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.Upload_Design;
import cn.dalravex.xss.util.mutiphotochoser.constant.Constant;

/** D11 upload a blueprint: decimal measurements, a picture that cannot be read. */
public class UploadFormTest extends DesignBase {

    /**
     * Fills every measurement field and the remark, so the height passed in is the only thing that
     * decides the first notice shown.
     */
    static void measurements(Upload_Design upload, String height) {
        type(upload, R.id.et_height_upload_design, height);
        type(upload, R.id.et_weight_upload_design, "62");
        type(upload, R.id.et_bust_upload_design, "90");
        type(upload, R.id.et_waist_upload_design, "75");
        type(upload, R.id.et_shoulderbreadth_upload_design, "44");
        type(upload, R.id.et_remark_upload_design, "宽松一点");
    }

    @Test
    public void decimalMeasurementsAreCheckedLikeWholeOnes() {
        loggedIn();
        Upload_Design upload = open(Upload_Design.class);
        // A height of 300.5 is refused like 350 would be, and 175.5 gets past the height check, so
        // the next notice is the missing picture.
        measurements(upload, "300.5");
        UploadTest.submit(upload, "身高信息不符合实际");
        measurements(upload, "175.5");
        UploadTest.submit(upload, "请选择上传图片");
    }

    @Test
    public void aPictureThatCannotBeReadFailsTheUpload() {
        loggedIn();
        Upload_Design upload = open(Upload_Design.class);
        click(upload, R.id.ll_selectpicture_design);
        Intent pick = next(upload);
        // The path points to no file, so the picture can never be read when the upload starts.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/nowhere/gone.png"));
        // The chooser's reply is delivered straight to the form, standing in for a real pick.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, paths));
        later(300);
        measurements(upload, "175");
        click(upload, R.id.ll_upload_design);
        waitFor(() -> { later(100); return shows(upload, "上传失败"); });
        // The failed upload must leave no row in the blueprints table that names the missing file.
        assertTrue(backend.rows("blueprints").stream().noneMatch(r -> r.get("designImageUrl").getAsString().contains("gone.png")));
    }
}
