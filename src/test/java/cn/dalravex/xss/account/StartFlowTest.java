/*
 * Drives the app's start flow under Robolectric: the splash screen's version check against the
 * backend's appVersions list, the first-run guide slides, the main screen's tab bar, and the chat
 * connection for a stored login. Each test opens an activity, advances time with later or until,
 * and then checks one of three things: the intent reported by next, the text the window shows, or
 * which fragment is visible. The forced-update test adds a row to the shared backend data and
 * takes it out again in finally. The guide test's second half depends on its first half having
 * already passed the guide once.
 */
package cn.dalravex.xss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.dalravex.xss.activity.GuideActivity;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.SplashScreeActivity;
import cn.dalravex.xss.fragment.DesignFragment;
import cn.dalravex.xss.fragment.HomePageFragment;
import cn.dalravex.xss.fragment.PersonalCenterFragment;
import cn.dalravex.xss.fragment.homepage.HomeCommandFragment;
import cn.dalravex.xss.fragment.homepage.InformFragment;
import cn.dalravex.xss.model.User;

import io.rong.imlib.RongIMClient;

/** A1 start and update check, A2 first-run guide, A3 main screen tabs. */
public class StartFlowTest extends AccountBase {

    @Test
    public void splashWithoutNewerVersionGoesToGuide() {
        SplashScreeActivity splash = open(SplashScreeActivity.class);
        // Advances the clock one second before waiting, so whatever the splash schedules can run.
        later(1000);
        until(() -> splash.isFinishing());
        // With the version list left as it is, the splash hands over to GuideActivity rather than
        // showing an update dialog.
        assertEquals(GuideActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void newerForcedVersionShowsUpdateDialogAndDownloads() {
        // Builds a version row with appVersion 9.0 and isMustUpgrade set to 1, and appends it to
        // the backend's appVersions so the splash's check finds it.
        JsonObject v = new JsonObject();
        v.addProperty("id", 2);
        v.addProperty("appVersion", "9.0");
        v.addProperty("deviceSystem", 1);
        v.addProperty("isMustUpgrade", 1);
        v.addProperty("remaks", "必须更新");
        v.addProperty("versionExplain", "新的设计室");
        backend.data.getAsJsonArray("appVersions").add(v);
        try {
            SplashScreeActivity splash = open(SplashScreeActivity.class);
            later(1000);
            // The update dialog is open once its update button can be found in the splash's views.
            until(() -> splash.findViewById(R.id.tv_dialog_update_check_update) != null);
            assertTrue(shows(splash, "必须更新"));
            // For this row the dialog hides its cancel button, so the user cannot dismiss it.
            assertEquals(View.GONE, splash.findViewById(R.id.tv_dialog_update_check_cancel).getVisibility());
            TextView update = (TextView) splash.findViewById(R.id.tv_dialog_update_check_update);
            update.performClick();
            // Polls until the button's label becomes 重新下载, the point at which the download attempt
            // has ended.
            until(() -> update.getText().toString().equals("重新下载"));
            // the downloaded file is no package signed like this app: it is refused, not installed
            Intent started = next(splash);
            assertTrue(started == null || !Intent.ACTION_VIEW.equals(started.getAction()));
            // The splash stays open rather than finishing after the refused file.
            assertFalse(splash.isFinishing());
        } finally {
            // Runs even when an assertion above fails, so later tests see the version list without
            // the added row.
            backend.data.getAsJsonArray("appVersions").remove(v);
        }
    }

    @Test
    public void lastGuideSlideOpensMainAndLaterStartsSkipTheGuide() {
        GuideActivity guide = open(GuideActivity.class);
        SliderLayout slider = (SliderLayout) guide.findViewById(R.id.sl_guide);
        // A click on the first slide does not leave the guide.
        slider.getCurrentSlider().getView().performClick();
        assertFalse(guide.isFinishing());
        // Index 3 is the slide this test treats as the last one; a click there finishes the guide
        // and starts MainInterface.
        slider.setCurrentPosition(3);
        slider.getCurrentSlider().getView().performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainInterface.class.getName(), next(guide).getComponent().getClassName());

        // Opening the guide a second time finishes at once and goes straight to MainInterface,
        // because the first pass has been remembered.
        GuideActivity again = open(GuideActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainInterface.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void mainTabsSwitchFragments() {
        MainInterface main = open(MainInterface.class);
        assertShown(main, HomePageFragment.class);
        // Each tab is paired by index with the fragment it should show; the loop ends on the home
        // tab, so the last check also shows that returning to home works.
        int[] tabs = {R.id.ll_classificaiton_clothesfield, R.id.ll_design_clothesfield, R.id.ll_inform_clothesfield,
                R.id.ll_self_clothesfield, R.id.ll_home_clothesfield};
        Class<?>[] shown = {HomeCommandFragment.class, DesignFragment.class, InformFragment.class,
                PersonalCenterFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertShown(main, shown[i]);
        }
    }

    @Test
    public void rememberedLoginConnectsChatOnStart() {
        User u = loggedIn();
        open(MainInterface.class);
        // Opening the main screen with a remembered login leaves the chat client connected as that
        // user's rongyun id.
        assertEquals(u.getRongyunId(), RongIMClient.getInstance().getCurrentUserId());
    }

    /**
     * Scans every fragment the manager holds and fails on three conditions: two visible at once,
     * none visible, or a visible one of another class than cls.
     */
    private static void assertShown(MainInterface main, Class<?> cls) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("two tabs visible", visible);
                visible = f;
            }
        }
        assertNotNull(visible);
        assertEquals(cls, visible.getClass());
    }
}
