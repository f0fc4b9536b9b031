package cn.dalravex.xss.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import cn.dalravex.xss.AppTest;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.UrlUtil;

/** What the social tests share: users, clothes, follows and comments made by the app's own requests. */
abstract class SocialBase extends AppTest {
    static final HttpConnection conn = new HttpConnection();
    private static int serial;

    /** A new user, signed up the way the QQ login does it (registerByOtherWay). */
    static User signUp(String name) {
        String unique = name + (System.nanoTime() % 1000000) + serial++;
        String reply = conn.Httprequest(UrlUtil.url_registerByOtherWay,
                conn.registerByOtherWay_map("qq-" + unique, unique, "1", "", "QQ", "Android"));
        return new Gson().fromJson(reply, LoginInfo.class).getUser();
    }

    /** Stores u as the logged-in user, as LoginActivity does; null logs out. */
    static void logIn(User u) {
        if (u == null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().clear().commit();
        } else {
            new UserLoginStatus().putInUser(u, RuntimeEnvironment.getApplication());
        }
    }

    static JsonObject post(String url, String json) {
        return JsonParser.parseString(conn.Httprequest(url, json)).getAsJsonObject();
    }

    /** A public design of u shared as the design studio shares it; its clothes id. */
    static int share(User u, String name) {
        post(UrlUtil.url_shareClothes, conn.shareClothes(u.getUid(), u.getToken(), name, name + "的介绍", "tshirt_man",
                59f, 69f, "front_" + name + ".png;design_" + name + ".png", "精梳棉", "男款", "tshirt_man", "数码直喷",
                "FFFFFF", "FFFFFF", "M", "T恤", false, "正面", "微信"));
        List<JsonObject> clothes = backend.rows("clothes");
        return clothes.get(clothes.size() - 1).get("id").getAsInt();
    }

    static void follow(User u, User whom) {
        post(UrlUtil.url_addUserFollowing, conn.addUserFollowing_map(u.getUid(), u.getToken(), whom.getUid()));
    }

    static boolean follows(User u, User whom) {
        for (JsonObject f : backend.rows("follows")) {
            if (f.get("uid").getAsInt() == u.getUid() && f.get("fuid").getAsInt() == whom.getUid()) {
                return true;
            }
        }
        return false;
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first list or grid (UltimateRecyclerView) under v. */
    static UltimateRecyclerView list(View v) {
        if (v instanceof UltimateRecyclerView) {
            return (UltimateRecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                UltimateRecyclerView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static UltimateRecyclerView list(Activity a) {
        return list(a.findViewById(android.R.id.content));
    }

    static int count(UltimateRecyclerView l) {
        RecyclerView.Adapter adapter = l.mRecyclerView.getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The laid-out row at position (the list is measured as a phone screen first). */
    static View row(UltimateRecyclerView l, int position) {
        RecyclerView rv = l.mRecyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down as the user does to refresh it. */
    static void pullToRefresh(UltimateRecyclerView l) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) l.mRecyclerView.getParent();
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }
}
