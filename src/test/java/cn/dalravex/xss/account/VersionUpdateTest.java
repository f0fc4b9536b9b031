package cn.dalravex.xss.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.SplashScreeActivity;

/** The update dialog once its download is over. */
public class VersionUpdateTest extends AccountBase {

    @Test
    public void refusedDownloadOffersANewDownload() {
        JsonObject v = new JsonObject();
        v.addProperty("id", 3);
        v.addProperty("appVersion", "9.1");
        v.addProperty("deviceSystem", 1);
        v.addProperty("isMustUpgrade", 1);
        backend.data.getAsJsonArray("appVersions").add(v);
        try {
            SplashScreeActivity splash = open(SplashScreeActivity.class);
            later(1000);
            until(() -> splash.findViewById(R.id.tv_dialog_update_check_update) != null);
            TextView update = (TextView) splash.findViewById(R.id.tv_dialog_update_check_update);
            update.performClick();
            // the served file is no package signed like this app: refused, so not reported as ready to install
            until(() -> update.isEnabled() && !update.getText().toString().equals("正在连接网络...."));
            idle();
            assertTrue(update.getText().toString().equals("重新下载"));
            Intent started = next(splash);
            assertTrue(started == null || !Intent.ACTION_VIEW.equals(started.getAction()));
        } finally {
            backend.data.getAsJsonArray("appVersions").remove(v);
        }
    }
}
