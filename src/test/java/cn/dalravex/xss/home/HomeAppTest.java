package cn.dalravex.xss.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import cn.dalravex.xss.AppTest;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.UrlUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/**
 * Home and browsing tests: users are made by the app's third-party sign-in request and designs by
 * its share request (both built by operation/HttpConnection, as LoginActivity and ClothesOrderConfirm
 * send them); the screens are then run from MainInterface or started as the app starts them.
 */
public abstract class HomeAppTest extends AppTest {
    protected final HttpConnection http = new HttpConnection();

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user, signed up the way the QQ/WeChat/Weibo sign-in sends it. */
    protected User register(String nickname) {
        String json = http.Httprequest(UrlUtil.url_registerByOtherWay, http.registerByOtherWay_map(
                UUID.randomUUID().toString(), nickname, "1", "", "QQ", "1"));
        LoginInfo info = new Gson().fromJson(json, LoginInfo.class);
        if (info.getStatus() != 200) throw new AssertionError(json);
        return info.getUser();
    }

    /** A new user, stored as the logged-in user the way the login screen stores it. */
    protected User signIn(String nickname) {
        User user = register(nickname);
        new UserLoginStatus().putInUser(user, app());
        return user;
    }

    /** Shares a design as the order-confirm screen does; returns the new clothes' id. */
    protected int share(User user, String name, String tags, boolean isPrivate) {
        String json = http.Httprequest(UrlUtil.url_shareClothes, http.shareClothes(user.getUid(), user.getToken(),
                name, name + "的介绍", "tshirt_man", 39f, 59f, "front_" + name + ".jpg;design_" + name + ".png",
                "莱卡棉", "男款", "tshirt_man", "转印", "22A9FF", "FFFFFF", "M", tags, isPrivate, "正面", "微信"));
        if (!json.contains("\"status\":200")) throw new AssertionError(json);
        List<JsonObject> clothes = backend.rows("clothes");
        return clothes.get(clothes.size() - 1).get("id").getAsInt();
    }

    protected int count(String table, String field, Object value) {
        int n = 0;
        for (JsonObject row : backend.rows(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(String.valueOf(value))) n++;
        }
        return n;
    }

    /** The main screen, on the given bottom tab. */
    protected MainInterface mainOn(int tabId) {
        MainInterface main = Robolectric.buildActivity(MainInterface.class).setup().get();
        main.findViewById(tabId).performClick();
        idle();
        return main;
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.Collections.<Fragment>emptyList()) {
                if (cls.isInstance(child) && child.getView() != null) return cls.cast(child);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The next activity that the app asked for, which must be cls. */
    protected static Intent started(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + intent);
        }
        return intent;
    }

    /** Starts the activity that the app asked for next, as the system would. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The shown grid cell whose name text is name, or null. */
    protected static View cell(android.support.v7.widget.RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            android.widget.TextView tv = (android.widget.TextView) rv.getChildAt(i).findViewById(R.id.tv_main_hot_clothesname);
            if (tv != null && name.equals(tv.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    protected static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
