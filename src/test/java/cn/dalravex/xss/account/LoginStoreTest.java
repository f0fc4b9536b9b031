package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalravex.xss.AppTest;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;

/** What the login keeps in the userinfo preferences. */
public class LoginStoreTest extends AppTest {

    /** Find 1: a password the reply carries is not kept as it is; only that one is set ("a"). */
    @Test
    public void storedUserKeepsOnlyThatAPasswordIsSet() {
        Context app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUid(424242);
        user.setPassword("secret-pass1");
        new UserLoginStatus().putInUser(user, app);

        assertFalse(app.getSharedPreferences("userinfo", 0).getAll().containsValue("secret-pass1"));
        assertEquals("a", new UserLoginStatus().getUserWithToken(app).getPassword());
    }
}
