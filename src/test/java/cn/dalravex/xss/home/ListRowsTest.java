/*
 * Tests single adapters outside their screens: the hot and new clothes grid adapters, the search
 * user list and the recommended-user list. Each test builds a bare activity and puts the adapter
 * in a grid that is measured and laid out by hand, so view holders exist at once. Rows are then
 * clicked or rebound, and the test checks their text, the started intent or the drawable. Model
 * lists come from JSON parsed with Gson.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.recycleAdapter.ClothesDisplayRecycleAdapter;
import cn.dalravex.xss.adapter.recycleAdapter.ClothesDisplayUltimateRecycleAdapter;
import cn.dalravex.xss.adapter.recycleAdapter.Recommed_recommendUser;
import cn.dalravex.xss.adapter.recycleAdapter.SearchResultListUltimateRecyclerAdapter;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.RecommedEntity;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.model.UserList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Adapter rows of the clothes grids, the search user list and the recommended users. */
public class ListRowsTest extends HomeAppTest {

    /**
     * Parses s with Gson into the type t, so generic lists can be built from a TypeToken.
     */
    private static <T> T json(String s, java.lang.reflect.Type t) {
        return new Gson().fromJson(s, t);
    }

    /**
     * Builds one Clothes per id, each named "c" plus the id, with five praises and isUserPraise 0.
     * For example, clothes(11, 12) gives c11 and c12. The comma is added only once the builder
     * holds more than "[", so the first item has none.
     */
    private static List<Clothes> clothes(int... ids) {
        StringBuilder s = new StringBuilder("[");
        for (int id : ids) {
            s.append(s.length() > 1 ? "," : "").append("{\"clothesId\":").append(id).append(",\"cname\":\"c").append(id)
                    .append("\",\"head\":\"\",\"imageurl\":\"a.jpg\",\"countPraise\":5,\"isUserPraise\":0}");
        }
        return json(s + "]", new TypeToken<List<Clothes>>() { }.getType());
    }

    /**
     * A two-column grid measured and laid out at 1080 by 1920, so findViewHolderForAdapterPosition
     * finds bound holders without an activity layout pass.
     */
    private static RecyclerView grid(Activity a, RecyclerView.Adapter adapter) {
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new GridLayoutManager(a, 2));
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void hotGridWithoutHeaderShowsEveryItemAndOpensIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null header, the item count equals the list size and position 0 is the first
        // design.
        RecyclerView rv = grid(a, new ClothesDisplayRecycleAdapter(a, clothes(11, 12), new User(), null));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("c11", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_main_hot_clothesname));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row starts the detail activity with clothesId 11 in CLOTHESCID.
        assertEquals(11, shadowOf(a).getNextStartedActivity().getIntExtra("CLOTHESCID", -1));
    }

    @Test
    public void tappingTheHotGridHeaderOpensNothing() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // With a header view, position 0 is the header and the single design moves to position 1.
        RecyclerView rv = grid(a, new ClothesDisplayRecycleAdapter(a, clothes(21), new User(), new FrameLayout(a)));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the header starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ClothesDetailActivty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void praisedItemKeepsItsCountWhenRebound() {
        User me = signIn("赞过再滑回");
        // A real design on the backend, so the praise request can succeed; the fixture still says
        // five praises.
        List<Clothes> list = clothes(share(register("被赞的人"), "滑回的T恤", "", false));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = grid(a, new ClothesDisplayUltimateRecycleAdapter(a, list, me));
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        h.itemView.findViewById(R.id.ll_main_home_clothesdisplay_praise).performClick();
        // Five from the fixture plus this click gives "6".
        assertEquals("6", text(h.itemView, R.id.tv_main_hot_clothespraise));
        waitFor(() -> count("praises", "uid", me.getUid()) == 1);
        // Runs queued main-thread work, so the server reply has been handled before the rebind.
        idle();
        // Rebinding the same holder must keep "6" and not fall back to the fixture's 5.
        rv.getAdapter().onBindViewHolder(h, 0);
        assertEquals("6", text(h.itemView, R.id.tv_main_hot_clothespraise));
    }

    @Test
    public void followReplyUpdatesTheRowItWasSentFor() {
        User me = signIn("先后关注的人");
        User first = register("先关注的"), second = register("后关注的");
        // Two rows for two real users, so both follow requests can succeed.
        UserList users = json("{\"userList\":[{\"uid\":" + first.getUid() + ",\"uname\":\"a\",\"head\":\"\"},{\"uid\":"
                + second.getUid() + ",\"uname\":\"b\",\"head\":\"\"}]}", UserList.class);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = grid(a, new SearchResultListUltimateRecyclerAdapter(a, users, me));
        final ImageView one = (ImageView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_follow_listview_follow);
        ImageView two = (ImageView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_follow_listview_follow);
        // Both follow buttons are tapped before either reply arrives, so the replies must each
        // update their own row.
        one.performClick();
        two.performClick();
        // First waits for the second row's flag and two follow rows for the signed-in user.
        waitFor(() -> users.getUserList().get(1).getIsUserFollowing() == 1 && count("follows", "uid", me.getUid()) == 2);
        waitFor(() -> users.getUserList().get(0).getIsUserFollowing() == 1);
        // The first row's button must show the followed drawable, not keep its old look.
        assertEquals(R.drawable.follow_list_isfollowed, shadowOf(one.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recycledRecommendRowDropsTheRoleIcon() {
        // The first user has usertype 1 and the second usertype 2.
        List<RecommedEntity.RecommendUserListEntity> users = json("[{\"user\":{\"uid\":1,\"uname\":\"管理\",\"head\":\"\",\"usertype\":1},\"clothesList\":[]},"
                + "{\"user\":{\"uid\":2,\"uname\":\"普通\",\"head\":\"\",\"usertype\":2},\"clothesList\":[]}]",
                new TypeToken<List<RecommedEntity.RecommendUserListEntity>>() { }.getType());
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListView lv = new ListView(a);
        Recommed_recommendUser adapter = new Recommed_recommendUser(a, users, new FrameLayout(a), lv);
        // Passing a null convertView makes a new row for the first user.
        View row = adapter.getView(0, null, lv);
        ImageView icon = (ImageView) row.findViewById(R.id.recommed_iv_recommendUser_icon);
        // The first user's row shows an icon.
        assertTrue(icon.getDrawable() != null);
        // The same row is reused for the second user, as a scrolling list would reuse it.
        adapter.getView(1, row, lv);
        // Rebinding for usertype 2 must clear the icon left from the first user.
        assertNull(icon.getDrawable());
    }
}
