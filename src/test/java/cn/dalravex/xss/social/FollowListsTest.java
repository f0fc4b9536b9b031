/*
 * Covers the social lists: following, fans, my works and my collections, plus praise on a seller's
 * page. List state is read through the adapter count, and a follow button's state through the
 * resource its drawable was created from. Each action is confirmed in the backend's tables, such
 * as follows and praises.
 */
package cn.dalravex.xss.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.UserCollectShow;
import cn.dalravex.xss.activity.UserFansShow;
import cn.dalravex.xss.activity.UserFollowShow;
import cn.dalravex.xss.activity.UserWorkShow;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.UrlUtil;

/** F2: my works, collections, following and fans (MyGridListView), follow and unfollow in the lists. */
public class FollowListsTest extends SocialBase {

    @Test
    public void followingListUnfollowsAndFollowsAgain() {
        User me = signUp("dan");
        User a = signUp("eve");
        User b = signUp("fay");
        follow(me, a);
        follow(me, b);
        logIn(me);

        UserFollowShow screen = open(UserFollowShow.class);
        UltimateRecyclerView l = list(screen);
        waitFor(() -> count(l) == 2);
        // b was followed after a, and the list puts the newest follow first, so row 0 is b.
        View newest = row(l, 0);
        assertTrue(shows(newest, b.getUname()));

        ImageView button = (ImageView) newest.findViewById(R.id.bt_follow_listview_follow);
        // The button starts in the followed state. Each click toggles it, and the backend's
        // follows table must agree after each toggle.
        assertEquals(R.drawable.follow_list_isfollowed, shadowOf(button.getDrawable()).getCreatedFromResId());
        click(button);
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.follow_list_unfollowed);
        assertFalse(follows(me, b));
        click(button);
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.follow_list_isfollowed);
        assertTrue(follows(me, b) && follows(me, a));

        // Row 1 is a, the older follow. Tapping the row itself, not its button, opens a's clothes
        // page keyed by sellerUID.
        click(row(l, 1));
        Intent seller = next(screen);
        assertEquals(CertainClothesList.class.getName(), seller.getComponent().getClassName());
        assertEquals(a.getUid(), seller.getIntExtra("sellerUID", -1));
    }

    @Test
    public void fansListFollowsBack() {
        User me = signUp("gus");
        User fan = signUp("hal");
        follow(fan, me);
        logIn(me);

        UserFansShow screen = open(UserFansShow.class);
        UltimateRecyclerView l = list(screen);
        waitFor(() -> count(l) == 1);
        assertFalse(follows(me, fan));
        click(row(l, 0).findViewById(R.id.bt_follow_listview_follow));
        waitFor(() -> follows(me, fan));
    }

    @Test
    public void emptyFollowingListShowsNoRows() {
        logIn(signUp("ian"));
        UserFollowShow screen = open(UserFollowShow.class);
        UltimateRecyclerView l = list(screen);
        // count gives -1 while no adapter is set, so waiting for 0 also waits for the adapter to
        // arrive.
        waitFor(() -> count(l) == 0);
    }

    @Test
    public void myWorksShowPrivateOnesAndRefreshedCollectionsShow() throws Exception {
        User me = signUp("jon");
        User seller = signUp("kim");
        share(me, "公开的");
        // The true flag, where share passes false, marks this design as private. My works list
        // must still show it, so two works are expected.
        post(UrlUtil.url_shareClothes, conn.shareClothes(me.getUid(), me.getToken(), "私密的", "只给自己看", "tshirt_man",
                59f, 69f, "front.png;design.png", "精梳棉", "男款", "tshirt_man", "数码直喷", "FFFFFF", "FFFFFF", "M", "T恤",
                true, "正面", "微信"));
        int first = share(seller, "第一件");
        int second = share(seller, "第二件");
        // Only the first of the seller's two designs is collected before the collections screen
        // opens.
        post(UrlUtil.url_userCollect, conn.userCollect_map(me.getUid(), first, me.getToken()));
        logIn(me);

        UltimateRecyclerView works = list(open(UserWorkShow.class));
        waitFor(() -> count(works) == 2);

        UltimateRecyclerView collects = list(open(UserCollectShow.class));
        waitFor(() -> count(collects) == 1);
        post(UrlUtil.url_userCollect, conn.userCollect_map(me.getUid(), second, me.getToken()));
        // The second collect is posted after the list has loaded, so only the refresh can bring it
        // in. It then shows first, as the newest.
        pullToRefresh(collects);
        waitFor(() -> count(collects) == 2);
        assertTrue(shows(row(collects, 0), "第二件"));
    }

    @Test
    public void praiseOnTheSellersPageIsTheLoggedInUsers() {
        User me = signUp("lea");
        User seller = signUp("max");
        int cid = share(seller, "夏日");
        logIn(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertainClothesList.class);
        intent.putExtra("sellerUID", seller.getUid());
        CertainClothesList page = open(CertainClothesList.class, intent);
        waitFor(() -> list(page) != null && count(list(page)) == 1);
        // The praise is sent from the seller's page while me is logged in. The stored praise row
        // must carry me's uid, not the seller's.
        click(row(list(page), 0).findViewById(R.id.ll_main_home_clothesdisplay_praise));
        waitFor(() -> praiseOf(cid) != null);
        assertEquals(me.getUid(), praiseOf(cid).get("uid").getAsInt());
    }

    /**
     * Returns the first praises row for the given clothes id, or null if none has been stored yet.
     * This makes it usable as a wait condition.
     */
    private static JsonObject praiseOf(int cid) {
        for (JsonObject p : backend.rows("praises")) {
            if (p.get("clothesId").getAsInt() == cid) {
                return p;
            }
        }
        return null;
    }
}
