/*
 * Runs the studio's own-photo path end to end. The gallery pick is answered with a written blue
 * PNG. The cropper activity is built from the crop intent, finished, and its result handed back to
 * the studio. The editor opened by the next intent then applies a filter and a mask, and its saved
 * PNG result is passed back to check that a CreateImageView is placed. The two shadows let
 * GPUImage run without a GPU and let MediaStore decode real file contents. A second test answers
 * the camera intent and checks the crop request built from its output.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.EditPicture_LSY;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.view.design.CreateImageView;

/** D7 own photo (gallery or camera, square crop); D8 edit it (filter, mask) and place it on the shirt. */
@Config(shadows = {ShadowGPUImage.class, ShadowMediaImages.class})
public class PhotoTest extends DesignBase {

    @Test
    public void galleryPhotoIsCroppedEditedAndPlaced() throws Exception {
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_pattern);
        click(design, R.id.iv_design_circle_local);
        Intent pick = next(design);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The 300 by 200 picture is not square, so squaring it has to come from the crop.
        File photo = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/blue.png"), 300, 200, Color.BLUE);
        shadowOf(design).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = next(design);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        click(cropper, com.soundcloud.android.crop.R.id.btn_done);
        waitFor(cropper::isFinishing);
        // The cropper's own result code and intent go back to the studio, as the platform would
        // deliver them.
        shadowOf(design).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop writes to the EXTRA_OUTPUT path, and that file must be square.
        Bitmap square = decode(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(square.getWidth(), square.getHeight());

        Intent edit = next(design);
        EditPicture_LSY editor = open(EditPicture_LSY.class, edit);
        ImageView shown = (ImageView) editor.findViewById(R.id.iv_editpicture_center_back);
        Bitmap before = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        click(editor, R.id.ll_editpicture_filtertools);
        ViewPager pager = (ViewPager) editor.findViewById(R.id.pager_editpicture);
        // The filter tools turn the pager to page 1, which holds the filter grid.
        assertEquals(1, pager.getCurrentItem());
        GridView filters = (GridView) pager.getChildAt(1);
        filters.performItemClick(null, 13, 0);                      // 浅褐, through GPUImage
        Bitmap filtered = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // ShadowGPUImage returns an unfiltered copy, so only a new bitmap object of the same width
        // shows that the filter ran and replaced the drawable.
        assertNotSame(before, filtered);
        assertEquals(before.getWidth(), filtered.getWidth());

        click(editor, R.id.ll_editpicture_imagemasks);
        // Page 0 of the pager holds the masks.
        GridView masks = (GridView) pager.getChildAt(0);
        Set<String> shapes = new HashSet<>();                               // each mask shows a shape of its own
        // Position 0 is left out, and every other icon must give a distinct outline, so the set's
        // size equals count - 1.
        for (int i = 1; i < masks.getAdapter().getCount(); i++) {
            shapes.add(outline(icon(masks, i)));
        }
        assertEquals(masks.getAdapter().getCount() - 1, shapes.size());
        masks.performItemClick(null, 3, 0);                                 // the diamond
        click(editor, R.id.iv_toorbar_editpicture_right);
        // The editor finishes with result code 200 and the saved file's path under "url".
        assertEquals(200, shadowOf(editor).getResultCode());
        String saved = shadowOf(editor).getResultIntent().getStringExtra("url");
        Bitmap png = decode(saved);
        assertTrue(saved.endsWith(".png"));
        assertEquals(outline(icon(masks, 3)), outline(png));               // cut as the mask showed
        // The middle of the saved picture must stay opaque and near pure blue: the mask keeps the
        // centre, and the shadowed filter leaves the colour unchanged.
        int middle = png.getPixel(png.getWidth() / 2, png.getHeight() / 2);
        assertTrue(Color.alpha(middle) == 255 && Color.blue(middle) > 240 && Color.red(middle) < 15);

        // The editor's code 200 and intent are handed back to the studio.
        shadowOf(design).receiveResult(edit, 200, shadowOf(editor).getResultIntent());
        later(300);
        CreateImageView placed = find(frontLayer(design), CreateImageView.class);
        assertTrue(placed != null && placed.isShown());
    }

    /** Where b is opaque, on a 15 by 15 grid. */
    private static String outline(Bitmap b) {
        // Gives 225 characters, one row of 15 after another, with '#' where the sampled alpha is
        // above 128.
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < 15; y++) {
            for (int x = 0; x < 15; x++) {
                // Samples the centre of each cell: with a width of 300, column 0 reads x = 10 and
                // column 14 reads x = 290.
                s.append(Color.alpha(b.getPixel((2 * x + 1) * b.getWidth() / 30, (2 * y + 1) * b.getHeight() / 30)) > 128 ? '#' : '.');
            }
        }
        return s.toString();
    }

    private static Bitmap icon(GridView grid, int position) {
        // A fresh view is built with getView(position, null, grid), so icons can be read for
        // positions that are not laid out.
        ImageView v = find(grid.getAdapter().getView(position, null, grid), ImageView.class);
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void cameraPhotoIsCroppedToAtMost600() throws Exception {
        Media.install();
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_pattern);
        click(design, R.id.iv_design_circle_camera);
        Intent take = next(design);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The 800 by 640 red photo is written at the path the studio asked for, before the result
        // comes back.
        picture(new File(out.getPath()), 800, 640, Color.RED);
        // The result carries no data, so the crop can only use the Uri the studio chose.
        shadowOf(design).receiveResult(take, Activity.RESULT_OK, null);
        Intent crop = next(design);
        assertEquals(out, crop.getData());
        // getIntExtra defaults to 0, so a missing max_x or aspect_x fails these checks.
        assertEquals(600, crop.getIntExtra("max_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
    }
}
