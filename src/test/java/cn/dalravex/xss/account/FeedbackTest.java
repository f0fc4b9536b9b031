/*
 * Drives the feedback screen through its two local refusals and then a stored submission, and
 * checks the row the backend keeps. The test sleeps 600 ms between taps so that none is dropped,
 * and reads notices from the text views of the window.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.dalravex.xss.activity.FeedBack;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;

/** B7 feedback: type, contact, content → addFeedback. */
public class FeedbackTest extends AccountBase {

    @Test
    public void feedbackNeedsContentAndTypeThenIsStored() throws Exception {
        User u = loggedIn();
        FeedBack feedBack = open(FeedBack.class);
        click(feedBack, R.id.btn_feed_back_post);
        until(() -> shows(feedBack, "反馈内容不能为空"));

        type(feedBack, R.id.et_feed_back_content, "贴纸太少了");
        Thread.sleep(600); // the screen drops taps closer than 500 ms
        click(feedBack, R.id.btn_feed_back_post);
        until(() -> shows(feedBack, "请选择反馈类型"));

        ((RadioButton) feedBack.findViewById(R.id.rb_feed_back_bug)).setChecked(true);
        type(feedBack, R.id.et_feed_back_contact, "qq 12345");
        Thread.sleep(600);
        click(feedBack, R.id.btn_feed_back_post);
        until(() -> feedBack.isFinishing());
        JsonObject row = backend.find("feedback", "content", "贴纸太少了");
        assertEquals(u.getUid(), row.get("uid").getAsInt());
        assertEquals("qq 12345", row.get("contact").getAsString());
        // Checking the bug radio button is sent as feedback type 3.
        assertEquals(3, row.get("feedbackType").getAsInt());
    }

    @Test
    public void withoutLoginFeedbackIsRefused() throws Exception {
        FeedBack feedBack = open(FeedBack.class);
        type(feedBack, R.id.et_feed_back_content, "hello");
        Thread.sleep(600);
        click(feedBack, R.id.btn_feed_back_post);
        // With no user stored, the post ends in the login-timeout notice and the screen stays
        // open.
        until(() -> shows(feedBack, "登录超时"));
        assertFalse(feedBack.isFinishing());
    }
}
