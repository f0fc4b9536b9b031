/*
 * Attaches the personal center fragment to a bare FragmentActivity while logged out. The test then
 * logs in and cycles the activity through pause and resume, and after each resume the page must
 * show the layout for the stored user. The count endpoint is replaced by a handler that records
 * each requested uid and answers with a 502, so only who was asked is checked. An @After step
 * registers the standard handlers again.
 */
package cn.dalravex.xss.social;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import backend.Backend;
import backend.SocialApi;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.PersonalCenterFragment;
import cn.dalravex.xss.model.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Find 76: my page follows a login or logout when it comes back. */
public class PersonalCenterTabTest extends SocialBase {

    @After
    public void restore() {
        SocialApi.register(backend);
    }

    @Test
    public void pageFollowsTheStoredUserOnResume() {
        final List<Integer> asked = new CopyOnWriteArrayList<Integer>();
        // Each count request's uid is recorded from a thread-safe list, because requests may
        // arrive off the test thread. The 502 reply keeps the page's numbers out of the check.
        backend.on("getUserSocialInfoCount", req -> {
            asked.add(req.get("uid").getAsInt());
            return Backend.fail(502, "x");
        });
        logIn(null);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        PersonalCenterFragment page = new PersonalCenterFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Pausing and resuming keeps the fragment's view, so v stays the live page through both
        // login changes.
        View v = page.getView();

        User me = signUp("dan");
        logIn(me);
        screen.pause().resume();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_main_person_first_center).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_main_person_first_lgoin).getVisibility());
        waitFor(() -> asked.contains(me.getUid()));
        // The check runs after the wait, so asked also holds any request made during the
        // logged-out start. None of them may carry uid -1.
        assertEquals(-1, asked.indexOf(-1));

        logIn(null);
        screen.pause().resume();
        assertEquals(View.GONE, v.findViewById(R.id.ll_main_person_first_center).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_main_person_first_lgoin).getVisibility());
    }
}
