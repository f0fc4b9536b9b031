// Stands in for trinea-android-common's (cn.trinea.android.common) ImageMemoryCache, which no
// registry serves: get(url, view) answers from memory or loads the bitmap on a worker thread
// (by default from the URL itself) and tells the OnImageCallbackListener on the main thread; a
// view asked for again meanwhile only hears of its latest URL.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;

public class ImageMemoryCache extends PreloadDataCache<String, Bitmap> {

    public interface OnImageCallbackListener {
        void onPreGet(String imageUrl, View view);

        void onGetNotInCache(String imageUrl, View view);

        void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache);

        void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason);
    }

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<View, String> viewUrls = new WeakHashMap<View, String>();
    private OnImageCallbackListener onImageCallbackListener;

    public ImageMemoryCache() {
        super(64);
        setOnGetDataListener(new OnGetDataListener<String, Bitmap>() {
            @Override
            public CacheObject<Bitmap> onGetData(String key) {
                try {
                    InputStream in = new URL(key).openStream();
                    try {
                        return new CacheObject<Bitmap>(BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                } catch (java.io.IOException e) {
                    return null;
                }
            }
        });
    }

    public void setOnImageCallbackListener(OnImageCallbackListener listener) {
        onImageCallbackListener = listener;
    }

    /** True when the image was in memory (and is shown at once). */
    public boolean get(final String imageUrl, final View view) {
        final OnImageCallbackListener callback = onImageCallbackListener;
        if (callback != null) callback.onPreGet(imageUrl, view);
        CacheObject<Bitmap> cached = getFromCache(imageUrl);
        if (cached != null) {
            viewUrls.remove(view);
            if (callback != null) callback.onGetSuccess(imageUrl, cached.getData(), view, true);
            return true;
        }
        if (callback != null) callback.onGetNotInCache(imageUrl, view);
        if (view != null) viewUrls.put(view, imageUrl);
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                CacheObject<Bitmap> object;
                FailedReason failure = null;
                try {
                    object = load(imageUrl);
                } catch (OutOfMemoryError e) {
                    object = null;
                    failure = new FailedReason(FailedReason.FailedType.ERROR_OUT_OF_MEMORY, e);
                } catch (RuntimeException e) {
                    object = null;
                    failure = new FailedReason(FailedReason.FailedType.ERROR_UNKNOWN, e);
                }
                final CacheObject<Bitmap> result = object;
                final FailedReason reason = failure != null ? failure
                        : new FailedReason(FailedReason.FailedType.ERROR_IO, null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && !imageUrl.equals(viewUrls.get(view))) return;
                        viewUrls.remove(view);
                        if (callback == null) return;
                        if (result != null && result.getData() != null) {
                            callback.onGetSuccess(imageUrl, result.getData(), view, false);
                        } else {
                            callback.onGetFailed(imageUrl, null, view, reason);
                        }
                    }
                });
            }
        });
        return false;
    }
}
