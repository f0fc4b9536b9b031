/*
 * Tests my page. Its works, fans and following counts must match what was shared and followed, and
 * its entries open their screens only after a token check. A logged-out page shows the login
 * block, refuses entries with a login toast and sends the login block to LoginActivity. With a
 * stale token, entries stay closed and the counts stay at zero.
 */
package cn.dalravex.xss.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.dalravex.xss.activity.LoginActivity;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.UserFansShow;
import cn.dalravex.xss.activity.UserWorkShow;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.UrlUtil;

/** F1: my page's counts (getUserSocialInfoCount) and its entries guarded by the token check. */
public class PersonalCenterTest extends SocialBase {

    private static MainInterface myPage() {
        MainInterface main = open(MainInterface.class);
        click(main.findViewById(R.id.ll_self_clothesfield));
        return main;
    }

    private static String text(MainInterface main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the entry until the token check has answered and it opens a screen. */
    private static Intent tapUntilOpened(MainInterface main, int id) {
        // waitFor runs the lambda repeatedly, so the entry is tapped again until a tap produces an
        // intent. The one-cell array carries that intent out of the lambda.
        final Intent[] opened = new Intent[1];
        waitFor(() -> {
            click(main.findViewById(id));
            opened[0] = next(main);
            return opened[0] != null;
        });
        return opened[0];
    }

    @Test
    public void countsShowAndEntriesOpenTheirScreens() {
        User me = signUp("amy");
        User fan = signUp("bob");
        share(me, "星空");
        share(me, "海浪");
        follow(fan, me);
        logIn(me);

        MainInterface main = myPage();
        // Two shares and one fan give "2" and "1". Following stays "0" because me follows no one.
        waitFor(() -> text(main, R.id.tv_main_person_numberofworks).equals("2")
                && text(main, R.id.tv_main_person_numberoffans).equals("1"));
        assertEquals("0", text(main, R.id.tv_main_person_numberofattention));
        assertEquals(me.getNickname(), text(main, R.id.tv_main_person_username));
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_person_first_lgoin).getVisibility());

        assertEquals(UserWorkShow.class.getName(), tapUntilOpened(main, R.id.ll_main_person_work).getComponent().getClassName());
        // One tap is enough here because the earlier taps already waited for the token check to
        // answer.
        click(main.findViewById(R.id.ll_main_person_fans));
        assertEquals(UserFansShow.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void loggedOutPageAsksToLogIn() {
        logIn(null);
        MainInterface main = myPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_person_first_lgoin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_person_first_center).getVisibility());

        // Logged out, the works entry shows the login toast and starts nothing.
        click(main.findViewById(R.id.ll_main_person_work));
        assertEquals("请登录", toast());
        assertNull(next(main));

        click(main.findViewById(R.id.ll_main_person_first_lgoin));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void expiredTokenKeepsTheEntriesClosed() {
        User me = signUp("cat");
        share(me, "云朵");
        logIn(me);
        // signing in again elsewhere gives the account a new token; the stored one is stale now
        post(UrlUtil.url_registerByOtherWay, conn.registerByOtherWay_map("qq-" + me.getUname(), me.getUname(), "1", "", "QQ", "Android"));

        MainInterface main = myPage();
        // There is no signal for the token check's reply, so the test waits 1.5 seconds before
        // tapping.
        long replied = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > replied);
        click(main.findViewById(R.id.ll_main_person_fans));
        // The stale token keeps the fans entry closed with the login toast. The works count stays
        // "0" even though one design was shared.
        assertEquals("请登录", toast());
        assertNull(next(main));
        assertEquals("0", text(main, R.id.tv_main_person_numberofworks));
    }
}
