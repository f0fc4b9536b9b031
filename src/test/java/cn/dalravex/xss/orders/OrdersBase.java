package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.dalravex.xss.AppTest;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.UrlUtil;
import cn.smssdk.SMSSDK;

/** What the order tests share: users, addresses and listed clothes made by the app's own requests, and screen helpers. */
abstract class OrdersBase extends AppTest {
    private static int serial;
    static final HttpConnection http = new HttpConnection();
    static final String WXPayEntry = "cn.dalravex.xss.activity.wxapi.WXPayEntryActivity";

    /** A user registered by phone as the app does it (SMS code, then userRegister). */
    static User register() {
        final String phone = "137" + String.format("%08d", (System.currentTimeMillis() / 10 + serial++) % 100000000L);
        SMSSDK.getVerificationCode("86", phone);
        waitFor(() -> sms(phone) != null);
        String reply = http.Httprequest(UrlUtil.url_userRegister,
                http.Register_map(phone, "abc12345", sms(phone).get("code").getAsString(), "86", "1", "1", ""));
        return new Gson().fromJson(reply, LoginInfo.class).getUser();
    }

    private static JsonObject sms(String phone) {
        synchronized (backend) { // the backend's threads insert while this reads
            for (JsonObject row : backend.rows("sms")) {
                if (phone.equals(row.get("phone").getAsString()) && !row.get("used").getAsBoolean()) return row;
            }
        }
        return null;
    }

    /** A registered user, stored as logged in the way LoginActivity stores it. */
    static User loggedIn() {
        User u = register();
        new UserLoginStatus().putInUser(u, RuntimeEnvironment.getApplication());
        return u;
    }

    /** The shipping address the address screen would save. */
    static void addAddress(User u) {
        http.Httprequest(UrlUtil.url_addShippingAddress, http.addShippingAddress_map(u.getUid(), "李四",
                u.getToken(), "13912345678", "518000", "广东省 深圳市;;科技园一路1号"));
    }

    /** A public design another user shared (price 99), as listed clothes to buy; its backend row. */
    static JsonObject listedClothes(String name) {
        User seller = register();
        http.Httprequest(UrlUtil.url_shareClothes, http.shareClothes(seller.getUid(), seller.getToken(), name, "好看",
                "tshirt_man", 49f, 99f, "c_front.png;d_front.png", "莱卡棉", "男款", "tshirt_man", "转印",
                "FFFFFF", "FFFFFF", "M", "潮", false, "正面", "微信"));
        List<JsonObject> clothes = backend.rows("clothes");
        return clothes.get(clothes.size() - 1);
    }

    static List<JsonObject> rowsOf(String table, String field, int value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : new ArrayList<>(backend.rows(table))) {
            if (row.has(field) && row.get(field).getAsInt() == value) list.add(row);
        }
        return list;
    }

    static List<JsonObject> orders(User u) {
        return rowsOf("orders", "uid", u.getUid());
    }

    static List<JsonObject> items(JsonObject order) {
        return rowsOf("orderItems", "orderId", order.get("id").getAsInt());
    }

    /** An unpaid WeChat order of one listed item, placed with the app's saveOrder request. */
    static JsonObject order(User u) {
        JsonObject c = listedClothes("竹林T恤");
        http.Httprequest(UrlUtil.url_saveOrder, http.saveOrder_map(u.getUid(), u.getToken(), c.get("id").getAsInt(),
                "竹林T恤", 99f, 2, "1", "Android安卓", "1", "李四", "13912345678", "广东省 深圳市;;科技园一路1号",
                "518000", "0", "", "L", 49f, "莱卡棉", "男款", ""));
        return orders(u).get(0);
    }

    /** Row i of a list, laid out first when it has not been yet. */
    static View row(ViewGroup list, int i) {
        if (list.getChildCount() <= i) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        return list.getChildAt(i);
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Starts the screen; its first focusable view takes the focus, as Android gives it on the first
     * layout to apps that target SDK 23 (the pay popups are shown at getCurrentFocus()).
     */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        Crouton.cancelAllCroutons(); // notices queued by earlier screens would hold this screen's back
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        View decor = a.getWindow().getDecorView();
        decor.restoreDefaultFocus();
        shadowOf(a).setCurrentFocus(decor.findFocus()); // Robolectric answers getCurrentFocus() from here
        return a;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    static Intent next(Activity a, Class<?> cls) {
        return next(a, cls.getName());
    }

    static Intent next(Activity a, String className) {
        Intent intent = next(a);
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }
}
