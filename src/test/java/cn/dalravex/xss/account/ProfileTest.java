/*
 * Edits profile fields through the two screens as a user would: a row tap on ChangeUserInfo starts
 * the editor intent, editor() opens it, and save() taps the title bar's right button. Each test
 * logs in a fresh user, waits for the editor to finish, then checks the backend's users row and,
 * where relevant, the stored login or the listing. Password changes are covered in both modes, old
 * password plus new password and SMS code plus new password.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.dalravex.xss.activity.ChangeUserInfo;
import cn.dalravex.xss.activity.ChangeUserInfoEditor;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;

/** B6 edit the profile: ChangeUserInfo lists it, ChangeUserInfoEditor saves each field. */
public class ProfileTest extends AccountBase {

    /**
     * The assert fails when the row started another screen; a tap that started nothing fails on
     * the null intent.
     */
    private static ChangeUserInfoEditor editor(ChangeUserInfo info, int row) {
        click(info, row);
        Intent intent = next(info);
        assertEquals(ChangeUserInfoEditor.class.getName(), intent.getComponent().getClassName());
        return open(ChangeUserInfoEditor.class, intent);
    }

    private static void save(ChangeUserInfoEditor e) {
        click(e, R.id.ll_titlebar_right);
    }

    @Test
    public void nicknameIsSavedAndListed() {
        User u = loggedIn();
        ChangeUserInfo info = open(ChangeUserInfo.class);
        ChangeUserInfoEditor e = editor(info, R.id.rl_changeuserinfo_nickname);
        type(e, R.id.et_changeuserinfoeditor_value, "小画家");
        save(e);
        until(() -> e.isFinishing());
        assertEquals("小画家", row(u).get("nickname").getAsString());
        // A new ChangeUserInfo is opened to read the saved nickname back in the list.
        info = open(ChangeUserInfo.class);
        assertTrue(shows(info, "小画家"));
    }

    @Test
    public void signatureAndRealNameAreSaved() {
        User u = loggedIn();
        ChangeUserInfo info = open(ChangeUserInfo.class);
        ChangeUserInfoEditor e = editor(info, R.id.rl_changeuserinfo_status);
        type(e, R.id.et_changeuserinfoeditor_value, "爱画T恤");
        save(e);
        until(() -> e.isFinishing());
        ChangeUserInfoEditor n = editor(info, R.id.rl_changeuserinfo_name);
        type(n, R.id.et_changeuserinfoeditor_value, "张三");
        save(n);
        until(() -> n.isFinishing());
        assertEquals("爱画T恤", row(u).get("userStatus").getAsString());
        assertEquals("张三", row(u).get("uname").getAsString());
        // The real name is written into the stored login as well as the backend row.
        assertEquals("张三", new UserLoginStatus().getUserWithToken(n).getUname());
    }

    @Test
    public void passwordChangeChecksTheNewOneLocallyThenSaves() {
        User u = loggedIn();
        ChangeUserInfoEditor e = editor(open(ChangeUserInfo.class), R.id.rl_changeuserinfo_password);
        type(e, R.id.et_changeuserinfoeditor_value, "abc12345");
        type(e, R.id.et_changeuserinfoeditor_newpassword, "onlyletters");
        type(e, R.id.et_changuserinfoeditor_checkpassword, "onlyletters");
        save(e);
        // An all-letter new password fails the local check, so the toast is there right after the
        // tap, with no wait for the backend.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码至少5至16位"));
        type(e, R.id.et_changeuserinfoeditor_newpassword, "new12345");
        type(e, R.id.et_changuserinfoeditor_checkpassword, "new12345");
        save(e);
        until(() -> e.isFinishing());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Only that a hash is now set is checked; the stored form of the password is not compared.
        assertFalse(row(u).get("passwordHash").getAsString().isEmpty());
    }

    @Test
    public void smsModeSendsTheCodeItBuilt() {
        User u = loggedIn();
        ChangeUserInfoEditor e = editor(open(ChangeUserInfo.class), R.id.rl_changeuserinfo_resetpassword);
        type(e, R.id.et_changeuserinfoeditor_value, "new12345");
        click(e, R.id.btn_changeuserinfoeditor_verification);
        // smsCode waits until the backend has received the request the verification button caused,
        // then returns its code.
        type(e, R.id.et_changeuserinfoeditor_verification, smsCode(u.getCellphone()));
        save(e);
        until(() -> e.isFinishing());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }
}
