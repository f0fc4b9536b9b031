/*
 * Makes the unfollow request in the following list fail in two ways and expects the same failure
 * toast for each. The cancelFollowing handler is first swapped for one returning an unparsable
 * string, then for an empty reply. The finally block registers the standard handlers again so that
 * later tests get normal replies.
 */
package cn.dalravex.xss.social;

import android.view.View;

import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.SocialApi;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.UserFollowShow;
import cn.dalravex.xss.model.User;

/** An unfollow in the following list (MyGridListView) whose reply fails or is empty. */
public class FollowFailTest extends SocialBase {

    @Test
    public void failedOrEmptyUnfollowReplyReportsTheFailure() {
        User me = signUp("ola");
        follow(me, signUp("pia"));
        logIn(me);
        UltimateRecyclerView l = list(open(UserFollowShow.class));
        waitFor(() -> count(l) == 1);
        View button = row(l, 0).findViewById(R.id.bt_follow_listview_follow);
        try {
            backend.on("cancelFollowing", req -> new JsonPrimitive("断线")); // unreadable: a network failure to the app
            // The toast record is cleared before each click so the wait matches the toast from
            // this click, not the one left from before.
            ShadowToast.reset();
            click(button);
            waitFor(() -> "操作失败了...".equals(toast()));
            backend.on("cancelFollowing", req -> JsonNull.INSTANCE); // an empty reply
            ShadowToast.reset();
            click(button);
            waitFor(() -> "操作失败了...".equals(toast()));
        } finally {
            SocialApi.register(backend);
        }
    }
}
