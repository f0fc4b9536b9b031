package cn.dalravex.xss.design;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the OpenGL ES 2.0 device that GPUImage (jp.co.cyberagent.android.gpuimage 1.3.0)
 * renders its filters on: no machine here has one. The served library runs as it is; only its two
 * members that need the device are shadowed: the device check answers that OpenGL ES 2.0 is there,
 * and rendering a picture through the current filter gives back a copy of the picture unfiltered
 * (no GPU draws the filter's shader).
 */
@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
