/*
 * Runs the login screen against the test backend. A user is first registered through the app's own
 * requests; the screen is then filled in and tapped, and the outcome is read from its notices, the
 * next started activity and the stored login. storedUid reads back what the login put into
 * preferences, so each success is compared with the backend's user row. The last test stops the
 * backend partway through to reach the network-error path, and the finally block starts a new one
 * on the same port.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.dalravex.xss.activity.LoginActivity;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;

/** B1 password login, B2 third-party login, and the network error path. */
public class LoginTest extends AccountBase {

    private static int storedUid() {
        return new UserLoginStatus().getUserWithToken(RuntimeEnvironment.getApplication()).getUid();
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsIn() {
        String phone = newPhone();
        User u = register(phone, "abc12345");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_name_login, phone);
        type(login, R.id.et_password_login, "wrong999");
        click(login, R.id.btn_login_login);
        // A refused password keeps the screen open, so the same instance is retried below.
        until(() -> shows(login, "密码不正确"));
        assertFalse(login.isFinishing());

        type(login, R.id.et_password_login, "abc12345");
        click(login, R.id.btn_login_login);
        until(() -> login.isFinishing());
        assertEquals(MainInterface.class.getName(), next(login).getComponent().getClassName());
        assertEquals(u.getUid(), storedUid());
        // The stored token must equal the one the backend wrote into the user row, not merely be
        // present.
        assertEquals(row(u).get("token").getAsString(),
                new UserLoginStatus().getUserWithToken(login).getToken());
    }

    @Test
    public void emptyFieldsAndUnknownAccountAreShown() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_login_login);
        assertTrue(shows(login, "账号或密码不能为空"));
        type(login, R.id.et_name_login, "nobody_here");
        type(login, R.id.et_password_login, "abc12345");
        click(login, R.id.btn_login_login);
        until(() -> shows(login, "账号不存在"));
    }

    @Test
    public void loginAskedByAnotherScreenReturnsThere() {
        String phone = newPhone();
        register(phone, "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("isStartFromOther", true);
        LoginActivity login = open(LoginActivity.class, intent);
        type(login, R.id.et_name_login, phone);
        type(login, R.id.et_password_login, "abc12345");
        click(login, R.id.btn_login_login);
        until(() -> login.isFinishing());
        // With isStartFromOther set, the screen only finishes, which returns to its caller, and
        // starts no MainInterface.
        assertNull(next(login));
    }

    @Test
    public void qqLoginRegistersThePlatformUser() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.iv_qq_login);
        until(() -> login.isFinishing());
        assertEquals(MainInterface.class.getName(), next(login).getComponent().getClassName());
        assertEquals("QQ", row(new UserLoginStatus().getUserWithToken(login)).get("sourcePlatform").getAsString());
    }

    @Test
    public void serverDownShowsNetworkError() throws Exception {
        // The regex keeps the digits between the last colon and the trailing slash, so a URL
        // ending in :40123/ gives 40123.
        int port = Integer.parseInt(backend.url().replaceAll(".*:(\\d+)/", "$1"));
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_name_login, newPhone());
        type(login, R.id.et_password_login, "abc12345");
        backend.stop();
        try {
            click(login, R.id.btn_login_login);
            until(() -> shows(login, "访问网络错误"));
        } finally {
            // The same port matters because xss.server was set to that URL for the whole run.
            backend = Backend.start(port);
        }
    }
}
