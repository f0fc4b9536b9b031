// Stands in for ShareSDK's OnekeyShare share sheet (cn.sharesdk.onekeyshare), which no registry
// serves. Sharing to platforms is not rebuilt: show() takes the post, keeps it in lastPost (readable
// by code), logs it and tells the callback, if any, that it was shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    public static final int ACTION_SHARE = 9;

    /** The post of the last show(): title, text, url, siteUrl, titleUrl, imageUrl. */
    public static volatile HashMap<String, Object> lastPost;

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void show(Context context) {
        final HashMap<String, Object> post = new HashMap<String, Object>(params);
        lastPost = post;
        Log.i("OnekeyShare", "shared: " + post);
        final PlatformActionListener l = callback;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(null, ACTION_SHARE, post);
                }
            });
        }
    }
}
