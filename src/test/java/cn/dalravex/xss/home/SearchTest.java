/*
 * Opens the search popup from the home page's search button or from a hot label on the recommend
 * tab, then searches clothes and users and follows or unfollows the first user found. Each step
 * waits on the popup's lists or on the backend's follows table, because the replies come back
 * asynchronously. The checks cover hot labels, the hiding of private clothes, the follow icon and
 * its stored row, the prompt a guest gets, and the signed-in user being carried into a popup
 * opened from a label.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SearchView;

import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.HomePageFragment;
import cn.dalravex.xss.fragment.homepage.HomeCommandFragment;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.popupwindow.PopupSearch;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** C5: search (getHostSearchInitData, getClothesByLikeSearch, getUsersByLikeName) and follow from it. */
@Config(qualifiers = "w400dp-h1500dp")
public class SearchTest extends HomeAppTest {

    private static PopupWindow openFromHomePage(MainInterface main) {
        // idle() runs the queued main-thread work so that the popup is showing before popup()
        // fetches it.
        fragment(main, HomePageFragment.class).getView().findViewById(R.id.btn_home_page_search).performClick();
        idle();
        PopupWindow p = popup();
        // Both the popup's type and its showing state are checked, so every later lookup runs
        // against the live search popup.
        assertTrue(p instanceof PopupSearch && p.isShowing());
        return p;
    }

    private static RecyclerView list(PopupWindow p, int id) {
        return ((UltimateRecyclerView) p.getContentView().findViewById(id)).mRecyclerView;
    }

    /** The follow button of the first found user, once the user list is shown. */
    private static View firstFollowButton(PopupWindow p) {
        // Switches the popup to its user results; callers set the query first, so the list fills
        // from that query.
        p.getContentView().findViewById(R.id.btn_main_interface_popupwindow_user).performClick();
        final RecyclerView users = list(p, R.id.lv_main_interface_popupwindow);
        // Waits for exactly one user, which holds because every test registers a seller with a
        // unique name.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);
        // Gives the list a layout pass, because findViewHolderForAdapterPosition returns null for
        // a row that has not been laid out.
        later(100);
        return users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_follow_listview_follow);
    }

    @Test
    public void searchClothesAndUsersThenFollow() {
        User me = signIn("搜索的人");
        User seller = register("搜索达人甲");
        int id = share(seller, "搜索到的T恤", "卡通", false);
        // The private shirt matches the same query, but the wait below for exactly one item shows
        // it is left out of the results.
        share(seller, "搜索到的私密T恤", "卡通", true);
        final PopupWindow p = openFromHomePage(mainOn(R.id.ll_home_clothesfield));

        final ViewGroup labels = (ViewGroup) p.getContentView().findViewById(R.id.ll_main_interface_popupwindow_hotlabel);
        // Six hot labels from the popup's initial data must be added before any search runs.
        waitFor(() -> labels.getChildCount() == 6);

        SearchView box = (SearchView) p.getContentView().findViewById(R.id.sv_main_interface_popupwindow);
        box.setQuery("搜索到的", false);
        final RecyclerView clothes = list(p, R.id.gv_main_interface_popupwindow);
        waitFor(() -> clothes.getAdapter() != null && clothes.getAdapter().getItemCount() == 1);
        later(100);
        // The one result is the public shirt, read from the name view of the first grid row.
        assertEquals("搜索到的T恤", text(clothes.findViewHolderForAdapterPosition(0).itemView, R.id.tv_main_hot_clothesname));

        box.setQuery("搜索达人甲", false);
        final ImageView follow = (ImageView) firstFollowButton(p);
        // The first click follows the seller and the second click, below, unfollows.
        follow.performClick();
        // the row is stored before the reply reaches the app: the second click must come after the icon turns
        waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.follow_list_isfollowed);
        // One row in the follows table with the seller as fuid and, next line, the signed-in user
        // as uid.
        assertEquals(1, count("follows", "fuid", seller.getUid()));
        assertEquals(me.getUid(), backend.find("follows", "fuid", seller.getUid()).get("uid").getAsInt());
        follow.performClick();
        // The second click removes the stored row, and then the icon goes back to the unfollowed
        // drawable.
        waitFor(() -> count("follows", "fuid", seller.getUid()) == 0);
        waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.follow_list_unfollowed);
        // share returns the new clothes id, which is positive when the shirt was stored.
        assertTrue(id > 0);
    }

    @Test
    public void guestFollowAsksToLogIn() {
        User seller = register("搜索达人乙");
        PopupWindow p = openFromHomePage(mainOn(R.id.ll_home_clothesfield));
        ((SearchView) p.getContentView().findViewById(R.id.sv_main_interface_popupwindow)).setQuery("搜索达人乙", false);
        // No one is signed in, so the follow tap only shows the login prompt "请登录".
        firstFollowButton(p).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        later(300);
        // After 300 ms there is still no follows row, so nothing was sent late.
        assertEquals(0, count("follows", "fuid", seller.getUid()));
    }

    @Test
    public void hotLabelSearchFromRecommendTabKeepsTheLoggedInUser() {
        User me = signIn("标签搜索的人");
        User seller = register("标签达人丙");
        share(seller, "情侣款", "情侣", false);
        // Opens the main screen on the recommend tab instead of the home clothes field.
        MainInterface main = mainOn(R.id.ll_classificaiton_clothesfield);
        final HomeCommandFragment tab = fragment(main, HomeCommandFragment.class);
        final View label = tab.getView().findViewById(R.id.recommend_first_tv);
        // The label text arrives from the server, so the test waits until it is non-empty before
        // tapping.
        waitFor(() -> text(label, R.id.recommend_first_tv).length() > 0);
        label.performClick();
        idle();
        PopupWindow p = popup();
        assertTrue(p instanceof PopupSearch);
        // Tapping the label opens the search popup with the label's text, "情侣", already in the
        // query box.
        assertEquals("情侣", ((SearchView) p.getContentView().findViewById(R.id.sv_main_interface_popupwindow)).getQuery().toString());

        ((SearchView) p.getContentView().findViewById(R.id.sv_main_interface_popupwindow)).setQuery("标签达人丙", false);
        firstFollowButton(p).performClick();
        waitFor(() -> count("follows", "fuid", seller.getUid()) == 1);
        // The uid of the stored follow is the signed-in user, so the popup opened from the
        // recommend tab received the logged-in user and not a guest.
        assertEquals(me.getUid(), backend.find("follows", "fuid", seller.getUid()).get("uid").getAsInt());
    }
}
