// Stands in for ShareSDK (cn.sharesdk), which no registry serves: one sign-in platform. showUser and
// authorize answer on the main thread through the listener's onComplete with this device's platform
// user (see PlatformDb); nothing leaves the device.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on through the platform's app; there is no such app here, so it changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING);
    }

    /** account: whose information; null for the signed-in user. */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    private void answer(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.authorize(ShareSDK.context);
                PlatformActionListener l = listener;
                if (l == null) {
                    return;
                }
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", db.getUserId());
                res.put("nickname", db.getUserName());
                res.put("gender", db.getUserGender());
                res.put("icon", db.getUserIcon());
                l.onComplete(Platform.this, action, res);
            }
        });
    }
}
