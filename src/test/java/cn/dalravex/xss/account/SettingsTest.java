/*
 * Checks the settings screen's links and log-out, the about and contact pages, and how
 * MainInterface reacts to a log-out. Each page link is checked by the intent its tap starts.
 * Log-out is checked by its toast, the MainInterface intent, the finished screen and a stored uid
 * of -1. The last test keeps one MainInterface alive, hands it the log-out intent through
 * newIntent and inspects its fragments.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.support.v4.app.Fragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.dalravex.xss.activity.About;
import cn.dalravex.xss.activity.BannerWeb;
import cn.dalravex.xss.activity.ContactUs;
import cn.dalravex.xss.activity.FeedBack;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.PersonalSetting;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.fragment.PersonalCenterFragment;

/** B5 settings: introduction page, feedback, about, log out; B8 the contact page. */
public class SettingsTest extends AccountBase {

    @Test
    public void settingsOpenTheirPagesAndLogOut() {
        loggedIn();
        PersonalSetting setting = open(PersonalSetting.class);
        assertTrue(shows(setting, "设置"));
        click(setting, R.id.rl_personal_setting_introduce);
        Intent intro = next(setting);
        assertEquals(BannerWeb.class.getName(), intro.getComponent().getClassName());
        // The introduction is a BannerWeb page whose Url extra ends in featureIntro.html; it is
        // opened once to see that it starts.
        assertTrue(intro.getStringExtra("Url").endsWith("featureIntro.html"));
        open(BannerWeb.class, intro);
        click(setting, R.id.rl_personal_setting_suggest);
        assertEquals(FeedBack.class.getName(), next(setting).getComponent().getClassName());
        click(setting, R.id.rl_personal_setting_about);
        assertEquals(About.class.getName(), next(setting).getComponent().getClassName());

        click(setting, R.id.rl_personal_setting_quit);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainInterface.class.getName(), next(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // -1 is the uid getUserWithToken reports once the log-out has cleared the stored user.
        assertEquals(-1, new UserLoginStatus().getUserWithToken(setting).getUid());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheContactPage() {
        About about = open(About.class);
        assertTrue(shows(about, "1.0"));
        click(about, R.id.rl_about_contact);
        Intent contact = next(about);
        assertEquals(ContactUs.class.getName(), contact.getComponent().getClassName());
        ContactUs page = open(ContactUs.class, contact);
        assertTrue(shows(page, "联系合作"));
        assertTrue(shows(page, "合作邮箱"));
    }

    @Test
    public void logOutBringsTheMainScreenBackForNoUser() {
        loggedIn();
        ActivityController<MainInterface> main = Robolectric.buildActivity(MainInterface.class).setup();
        // Tapping the self tab puts a fragment into fl_main_content, kept here to check later that
        // log-out replaced it.
        click(main.get(), R.id.ll_self_clothesfield);
        Fragment before = main.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        PersonalSetting setting = open(PersonalSetting.class);
        click(setting, R.id.rl_personal_setting_quit);
        main.newIntent(next(setting));
        // Running the looper clock lets the fragment changes queued by newIntent take effect.
        later(10);
        List<Fragment> now = main.get().getSupportFragmentManager().getFragments();
        assertFalse(now.contains(before));
        assertEquals(1, now.size());
        // After log-out exactly one fragment remains, and it is a visible PersonalCenterFragment.
        assertTrue(now.get(0) instanceof PersonalCenterFragment && now.get(0).isVisible());
    }
}
