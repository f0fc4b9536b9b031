/*
 * Takes a phone number through both register screens: the check screen validates the number and
 * hands an intent to the register screen, which sends, resends and finally submits the SMS code.
 * The backend's sms rows supply the real code, and a wrong one is tried first. A fixed device id
 * is set on the telephony shadow before the register screen opens. The main screen is opened
 * afterward to see chat connect as the new user.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.RegisterActivity_Check;
import cn.dalravex.xss.activity.RegisterActivity_register;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;

import io.rong.imlib.RongIMClient;

/** B3 register by phone: check the number, send the code, register with it. */
public class RegisterTest extends AccountBase {

    @Test
    public void badPhoneNumberIsRefused() {
        RegisterActivity_Check check = open(RegisterActivity_Check.class);
        type(check, R.id.et_phone_register_check, "12345");
        click(check, R.id.btn_obtain_register_check);
        assertTrue(shows(check, "手机号码输入不合法"));
        // A refused number starts no activity.
        assertNull(next(check));
    }

    @Test
    public void registerWithTheSmsCodeOpensMain() {
        String phone = newPhone();
        RegisterActivity_Check check = open(RegisterActivity_Check.class);
        type(check, R.id.et_phone_register_check, phone);
        click(check, R.id.btn_obtain_register_check);
        Intent intent = next(check);
        assertEquals(RegisterActivity_register.class.getName(), intent.getComponent().getClassName());
        smsCode(phone);

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860000011112222");
        RegisterActivity_register reg = open(RegisterActivity_register.class, intent);
        TextView resend = (TextView) reg.findViewById(R.id.btn_obtaincode_register);
        // The resend button starts disabled; 60 s of looper clock enables it again, and a tap
        // disables it once more.
        assertFalse(resend.isClickable());
        later(60000);
        assertTrue(resend.isClickable());
        click(reg, R.id.btn_obtaincode_register);
        assertFalse(resend.isClickable());
        until(() -> shows(reg, "验证码已发送"));
        String code = smsCode(phone);
        // Picking whichever of 1111 and 2222 differs from the real code guarantees a mismatch.
        type(reg, R.id.et_checkedcode_register, code.equals("1111") ? "2222" : "1111");
        type(reg, R.id.et_password_register, "abc12345");
        click(reg, R.id.btn_register_register);
        until(() -> shows(reg, "验证码错误"));

        reg.findViewById(R.id.et_invitation_register).requestFocus(); // a field taken up again resets the button
        type(reg, R.id.et_checkedcode_register, code);
        click(reg, R.id.btn_register_register);
        until(() -> reg.isFinishing());
        Intent main = next(reg);
        assertEquals(MainInterface.class.getName(), main.getComponent().getClassName());
        User u = new UserLoginStatus().getUserWithToken(reg);
        assertEquals(phone, u.getCellphone());
        assertEquals(phone, row(u).get("cellphone").getAsString());
        // The device id set on the telephony shadow reaches the backend as deviceNumber.
        assertEquals("860000011112222", row(u).get("deviceNumber").getAsString());
        // the main screen connects chat as the new user
        open(MainInterface.class, main);
        // The connected id is read from RongIMClient after the main screen has been created.
        assertEquals(u.getRongyunId(), RongIMClient.getInstance().getCurrentUserId());
    }
}
