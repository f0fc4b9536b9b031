/*
 * Wires trinea ImageCache instances to load images through LoadDataFromOSS, decode the returned
 * bytes into Bitmaps, and display them in ImageViews. Each configuring method installs the shared
 * display callback on the cache it is given and returns that same cache. The clothes and avatar
 * loaders read the shared getOSSData field when a load runs, not when they are set up, so
 * whichever of the two was configured last supplies the loader for both.
 */
package cn.dalravex.xss.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.service.impl.PreloadDataCache;

/**
 * 在这里添加多种缓存方式（异步加载数据）
 */
public class CustomImageCache extends ImageCache {
    /**
     * Replaced on every clothes or avatar setup call.
     */
    private LoadDataFromOSS getOSSData;

    // 从OSS加载衣服图片
    public ImageCache ImageCacheforClothes(ImageCache imageCache, Context baseContext) {
        getOSSData = new LoadDataFromOSS(baseContext);
        // Attaches the shared callback, so a successful load is drawn into the requesting view.
        imageCache.setOnImageCallbackListener(imageCallBack);
        imageCache.setOnGetDataListener(new PreloadDataCache.OnGetDataListener<String, Bitmap>() {
            @Override
            public CacheObject<Bitmap> onGetData(final String key) {
                // Runs per cache miss for the given key; null bytes mean no image is available.
                byte[] imagedata = getOSSData.getFirstPageClothes(key);
                if (imagedata != null) {
                    // The whole byte array, from offset 0 to its length, is decoded as one image.
                    return new CacheObject<Bitmap>(BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length));
                } else {
                    return null;
                }

            }
        });
        return imageCache;

    }

    /**
     * 加载成功后将图片显示到ImageView
     */
    ImageMemoryCache.OnImageCallbackListener imageCallBack = new ImageMemoryCache.OnImageCallbackListener() {

        @Override
        public void onPreGet(String url, View view) {
        }

        @Override
        public void onGetSuccess(String url, Bitmap bitmap, View view, boolean isInCache) {
            // The view passed to the cache must be an ImageView, or this cast throws
            // ClassCastException.
            ImageView imageview = (ImageView) view;
            imageview.setImageBitmap(bitmap);
        }

        @Override
        public void onGetNotInCache(String url, View view) {
        }

        @Override
        public void onGetFailed(String url, Bitmap bitmap, View view, FailedReason failedReason) {
        }
    };

    public ImageCache ImageCacheforAvatar(ImageCache imageCache, Context baseContext) {
        getOSSData = new LoadDataFromOSS(baseContext);
        imageCache.setOnImageCallbackListener(imageCallBack);
        imageCache.setOnGetDataListener(new PreloadDataCache.OnGetDataListener<String, Bitmap>() {
            @Override
            public CacheObject<Bitmap> onGetData(final String key) {
                // Same flow as the clothes loader, but fetches the avatar bytes for the key.
                byte[] imagedata = getOSSData.getUserAvatar(key);
                if (imagedata != null) {
                    return new CacheObject<Bitmap>(BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length));
                } else {
                    return null;
                }
            }
        });
        return imageCache;
    }

    /**
     * Sets no data listener, so loading relies on whatever the passed cache already has.
     */
    public ImageCache ImageCacheforNormal(ImageCache imageCache, Context baseContext) {
        imageCache.setOnImageCallbackListener(imageCallBack);
        return imageCache;
    }
}
