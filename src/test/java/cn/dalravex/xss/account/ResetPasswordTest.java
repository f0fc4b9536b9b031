/*
 * Registers a number, resets its password on the forgot-password screen, and proves the reset by
 * logging in directly over HTTP with the new password. A seven-digit number is tried first and
 * refused on the screen before any code is asked for.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import cn.dalravex.xss.activity.ForgetPasswordActivity;
import cn.dalravex.xss.activity.LoginActivity;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.UrlUtil;

/** B4 reset a forgotten password with an SMS code. */
public class ResetPasswordTest extends AccountBase {

    @Test
    public void resetWithTheSmsCodeThenLoginWithTheNewPassword() {
        String phone = newPhone();
        register(phone, "abc12345");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone_forgetpassword, "1380000");
        click(forget, R.id.btn_obtaincode_forgetpassword);
        assertTrue(shows(forget, "手机号码格式不对"));

        type(forget, R.id.et_phone_forgetpassword, phone);
        click(forget, R.id.btn_obtaincode_forgetpassword);
        // smsCode blocks until the backend holds an unused code for this number, so the code field
        // is typed only after the request has arrived.
        type(forget, R.id.et_checkedcode_forgetpassword, smsCode(phone));
        type(forget, R.id.et_password_forgetpassword, "new54321");
        click(forget, R.id.btn_modify_forgetpassword);
        until(() -> forget.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(forget).getComponent().getClassName());

        HttpConnection conn = new HttpConnection();
        LoginInfo info = new Gson().fromJson(conn.Httprequest(UrlUtil.url_login,
                conn.Login_map(phone, "new54321", "")), LoginInfo.class);
        // Status 200 in the login reply means the new password was accepted.
        assertEquals(200, info.getStatus());
    }
}
