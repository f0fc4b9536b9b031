/*
 * Makes backend calls fail on purpose and checks that the screens recover: progress dialogs close,
 * error notices show, and a screen that is no longer waiting shows no success notice. Single
 * endpoints are replaced with backend.on, and restore() registers the standard account handlers
 * again after each test so a replacement does not reach the next test. codeAskedElsewhere uses a
 * probe SMSSDK handler to learn when a later code request has been answered, which orders the
 * final checks after the screen's own reply.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertFalse;

import com.google.gson.JsonPrimitive;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountApi;
import backend.Backend;
import cn.dalravex.xss.activity.ChangeUserInfo;
import cn.dalravex.xss.activity.ChangeUserInfoEditor;
import cn.dalravex.xss.activity.ForgetPasswordActivity;
import cn.dalravex.xss.activity.LoginActivity;
import cn.dalravex.xss.activity.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/** Third-party sign-in, SMS codes and profile saves that fail. */
public class SignInFailuresTest extends AccountBase {

    @After
    public void restore() {
        AccountApi.register(backend);
    }

    @Test
    public void refusedThirdPartyLoginClosesTheProgress() {
        backend.on("registerByOtherWay", req -> Backend.fail(500, "服务器开小差啦"));
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.iv_qq_login);
        until(() -> shows(login, "服务器开小差啦"));
        // The third-party login's progress dialog is the latest dialog, and it must be dismissed
        // once the backend answers 500.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedAuthorizationIsTold() {
        LoginActivity login = open(LoginActivity.class);
        // onError is called directly with a Throwable, as the QQ platform callback would report a
        // denied authorization.
        login.onError(ShareSDK.getPlatform(QQ.NAME), Platform.ACTION_USER_INFOR, new Throwable("denied"));
        until(() -> shows(login, "登录失败"));
    }

    /** Asks for a code as another screen would and waits until the SMS service has answered it. */
    private static void codeAskedElsewhere() {
        AtomicBoolean answered = new AtomicBoolean();
        EventHandler probe = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                answered.set(true);
            }
        };
        SMSSDK.registerEventHandler(probe);
        try {
            SMSSDK.getVerificationCode("86", newPhone());
            // Any afterEvent call on the probe sets the flag, and until keeps the looper clock
            // running meanwhile.
            until(answered::get);
        } finally {
            SMSSDK.unregisterEventHandler(probe);
        }
    }

    @Test
    public void failedCodeRequestLetsGoOfTheScreen() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone_forgetpassword, newPhone());
        backend.on("smsSend", req -> Backend.fail(300, "缺少参数！"));
        click(forget, R.id.btn_obtaincode_forgetpassword);
        until(() -> shows(forget, "验证码获取失败"));
        // The handlers are restored partway through so that the later request from
        // codeAskedElsewhere succeeds.
        AccountApi.register(backend);
        until(() -> !shows(forget, "验证码获取失败")); // notices show one after another
        codeAskedElsewhere();
        later(500);
        // A success from another screen's request must not reach this screen after its own request
        // failed.
        assertFalse(shows(forget, "验证码已发送"));
    }

    @Test
    public void closedScreenGetsNoCode() {
        backend.on("smsSend", req -> {
            // The 500 ms delay keeps the reply in flight while the activity is destroyed.
            Thread.sleep(500);
            return Backend.ok();
        });
        ActivityController<ForgetPasswordActivity> c = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        ForgetPasswordActivity forget = c.get();
        type(forget, R.id.et_phone_forgetpassword, newPhone());
        click(forget, R.id.btn_obtaincode_forgetpassword);
        c.pause().stop().destroy();
        codeAskedElsewhere(); // answered after the screen's own request
        assertFalse(shows(forget, "验证码已发送"));
    }

    @Test
    public void saveThatCannotReachTheServerClosesTheSpinner() {
        loggedIn();
        ChangeUserInfo info = open(ChangeUserInfo.class);
        click(info, R.id.rl_changeuserinfo_nickname);
        ChangeUserInfoEditor e = open(ChangeUserInfoEditor.class, next(info));
        type(e, R.id.et_changeuserinfoeditor_value, "断网");
        // A reply that is not a JSON object makes the save fail like an unreachable server; the
        // editor must show its toast and close its spinner.
        backend.on("updateUser", req -> new JsonPrimitive("not json"));
        click(e, R.id.ll_titlebar_right);
        until(() -> "网络错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
