// Stands in for ShareSDK (cn.sharesdk), which no registry serves. Sign-in with QQ, WeChat and Weibo
// is not rebuilt: the account of a platform is this device's own platform user, made on its first
// authorization and kept (a stable user id and token per platform, in the app's preferences
// "sharesdk_<platform>" once ShareSDK.initSDK has given a context).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {
    private final String platformName;
    private String userId;
    private String token;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Makes the platform user the first time, and reads it back afterwards. */
    synchronized void authorize(Context context) {
        if (userId != null) {
            return;
        }
        SharedPreferences sp = context == null ? null
                : context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
        if (sp != null) {
            userId = sp.getString("userId", null);
            token = sp.getString("token", null);
        }
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            token = UUID.randomUUID().toString().replace("-", "");
            if (sp != null) {
                sp.edit().putString("userId", userId).putString("token", token).apply();
            }
        }
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userId == null ? null : platformName + "用户" + userId.substring(0, 4);
    }

    public String getUserGender() {
        return "m";
    }

    public String getUserIcon() {
        return "";
    }
}
