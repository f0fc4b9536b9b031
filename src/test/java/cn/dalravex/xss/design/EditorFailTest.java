package cn.dalravex.xss.design;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import cn.dalravex.xss.activity.EditPicture_LSY;
import cn.dalravex.xss.activity.R;

/** D8 the photo editor when its picture cannot be read or its result cannot be written. */
@Config(shadows = {ShadowGPUImage.class, ShadowMediaImages.class})
public class EditorFailTest extends DesignBase {

    static Intent editing(File picture) {
        return new Intent(RuntimeEnvironment.getApplication(), EditPicture_LSY.class).putExtra("uri", "file://" + picture.getPath());
    }

    @Test
    public void aPictureThatCannotBeLoadedClosesTheEditor() {
        EditPicture_LSY editor = open(EditPicture_LSY.class, editing(new File("/nowhere/gone.png")));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aResultThatCannotBeWrittenIsNotHandedBack() throws Exception {
        // Picks the cache location to block by whether external storage is mounted:
        // MyClothes/ImageCache on external storage, otherwise ImageCache under the app's cache
        // dir.
        File cache = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "MyClothes/ImageCache")
                : new File(RuntimeEnvironment.getApplication().getCacheDir(), "ImageCache");
        cache.getParentFile().mkdirs();
        assertTrue(cache.createNewFile());                                   // a file where the folder goes
        File photo = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"), 60, 60, Color.BLUE);
        EditPicture_LSY editor = open(EditPicture_LSY.class, editing(photo));
        click(editor, R.id.iv_toorbar_editpicture_right);
        // 200 is the result code the editor hands back on a successful save.
        assertNotEquals(200, shadowOf(editor).getResultCode());
        assertFalse(editor.isFinishing());
    }
}
