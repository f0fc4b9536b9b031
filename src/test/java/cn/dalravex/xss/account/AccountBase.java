package cn.dalravex.xss.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import cn.dalravex.xss.AppTest;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.UrlUtil;
import cn.smssdk.SMSSDK;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** What the account tests share: users made through the app's own requests, and screen helpers. */
abstract class AccountBase extends AppTest {
    private static int serial;

    @After
    public void dropCroutons() {
        // croutons wait in one queue for the whole run; a test's last one must not hold up the next test's
        Crouton.cancelAllCroutons();
    }

    /** A phone number no test has used yet. */
    static String newPhone() {
        return "139" + String.format("%08d", (System.currentTimeMillis() / 10 + serial++) % 100000000L);
    }

    /** The code the backend made for phone, once the SMS service's request has reached it. */
    static String smsCode(final String phone) {
        until(() -> latestSms(phone) != null);
        return latestSms(phone).get("code").getAsString();
    }

    private static JsonObject latestSms(String phone) {
        List<JsonObject> rows = backend.rows("sms");
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (phone.equals(rows.get(i).get("phone").getAsString()) && !rows.get(i).get("used").getAsBoolean()) {
                return rows.get(i);
            }
        }
        return null;
    }

    /** Registers a user by phone as the app does (SMS code, then userRegister) and returns it. */
    static User register(String phone, String password) {
        SMSSDK.getVerificationCode("86", phone);
        HttpConnection conn = new HttpConnection();
        String reply = conn.Httprequest(UrlUtil.url_userRegister,
                conn.Register_map(phone, password, smsCode(phone), "86", "1", "1", ""));
        return new Gson().fromJson(reply, LoginInfo.class).getUser();
    }

    /** A registered user, stored as logged in the way LoginActivity stores it. */
    static User loggedIn() {
        User u = register(newPhone(), "abc12345");
        new UserLoginStatus().putInUser(u, RuntimeEnvironment.getApplication());
        return u;
    }

    static JsonObject row(User u) {
        return backend.find("users", "id", u.getUid());
    }

    /** Waits for a reply while the screens' clock runs on (delayed steps, notices shown one after another). */
    static void until(Callable<Boolean> condition) {
        waitFor(() -> {
            later(100);
            return condition.call();
        });
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
