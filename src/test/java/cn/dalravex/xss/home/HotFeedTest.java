/*
 * Tests the hot feed grid on the main screen: ordering by praise count, leaving out private
 * designs, opening a design's detail page, and praising from a cell as a signed-in user or a
 * guest. Data is made through the app's own register and share requests. Each test then waits on
 * the backend's praises table or on a cell's text.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.homepage.HomeHotFragment;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.UrlUtil;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** C2 hot feed (getIndexClothesInfo) and C3 praise from its grid (addPraise, deletePraise). */
@Config(qualifiers = "w400dp-h3000dp")
public class HotFeedTest extends HomeAppTest {

    /**
     * Finds the hot tab fragment and returns the RecyclerView inside its SuperRecyclerView, where
     * cells are laid out.
     */
    private RecyclerView hotGrid(MainInterface main) {
        HomeHotFragment hot = fragment(main, HomeHotFragment.class);
        return ((SuperRecyclerView) hot.getView().findViewById(R.id.gv_main_hotpage)).getRecyclerView();
    }

    @Test
    public void hotFeedIsSortedByPraiseAndLoadsMore() {
        // One design gets three praises from three new users. A private design and ten fillers are
        // added, so the feed fills a first page and asks for page 2.
        User seller = register("热门卖家");
        int liked = share(seller, "热门甲", "", false);
        share(seller, "热门乙", "", false);
        share(seller, "热门私密", "", true);
        for (int i = 0; i < 3; i++) http.Httprequest(UrlUtil.url_addPraise, http.addPraise_map(register("粉丝" + i).getUid(), liked));
        for (int i = 0; i < 10; i++) share(seller, "热门凑数" + i, "", false);

        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        final RecyclerView grid = hotGrid(main);
        // header + a first page of 10; being near the end asks for page 2 at once
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 11);
        // later(100) runs before any cell is looked up.
        later(100);
        View first = cell(grid, "热门甲");
        View second = cell(grid, "热门乙");
        assertNotNull(first);
        // The praise text shows the server's count: three fans gave three praises.
        assertEquals("3", text(first, R.id.tv_main_hot_clothespraise));
        // The design with 3 praises must sit above the one with 0.
        assertTrue(grid.getChildAdapterPosition(first) < grid.getChildAdapterPosition(second));
        // The private design must not appear in the hot feed.
        assertNull(cell(grid, "热门私密"));

        first.performClick();
        // Tapping a cell starts the detail activity with the design's id in CLOTHESCID.
        assertEquals(liked, started(ClothesDetailActivty.class).getIntExtra("CLOTHESCID", -1));
    }

    @Test
    public void praiseAndUnpraiseFromTheGrid() {
        // Signed in, so the praise is sent with this user's uid and not as a guest.
        User me = signIn("点赞的人");
        int id = share(register("被赞卖家"), "待赞的衣服", "", false);
        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        final RecyclerView grid = hotGrid(main);
        waitFor(() -> grid.getAdapter() != null && cell(grid, "待赞的衣服") != null);

        View cell = cell(grid, "待赞的衣服");
        cell.findViewById(R.id.ll_main_home_clothesdisplay_praise).performClick();
        // The count changes to "1" at the click, before the server answers.
        assertEquals("1", text(cell, R.id.tv_main_hot_clothespraise));
        waitFor(() -> count("praises", "clothesId", id) == 1);
        // The stored praise row carries the signed-in user's uid.
        assertEquals(me.getUid(), backend.find("praises", "clothesId", id).get("uid").getAsInt());

        // A second click takes the praise back; the count returns to "0" and the row is removed.
        cell.findViewById(R.id.ll_main_home_clothesdisplay_praise).performClick();
        assertEquals("0", text(cell, R.id.tv_main_hot_clothespraise));
        waitFor(() -> count("praises", "clothesId", id) == 0);
    }

    @Test
    public void guestPraiseIsRefusedAndUndone() {
        // No one is signed in, so the grid praises as a guest.
        int id = share(register("游客看的卖家"), "游客赞的衣服", "", false);
        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        final RecyclerView grid = hotGrid(main);
        waitFor(() -> grid.getAdapter() != null && cell(grid, "游客赞的衣服") != null);

        final View cell = cell(grid, "游客赞的衣服");
        cell.findViewById(R.id.ll_main_home_clothesdisplay_praise).performClick();
        // The grid first shows the praise at the click, then takes it back when the server
        // refuses.
        assertEquals("1", text(cell, R.id.tv_main_hot_clothespraise));
        // the server refuses uid -1 and the grid takes the praise back
        waitFor(() -> "0".equals(text(cell, R.id.tv_main_hot_clothespraise)));
        // The refused praise left no row behind.
        assertEquals(0, count("praises", "clothesId", id));
    }
}
