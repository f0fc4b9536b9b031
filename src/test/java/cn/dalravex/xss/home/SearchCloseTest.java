/*
 * Drives the PopupSearch popup by setting queries on its SearchView and waits on the item count of
 * its clothes grid, which changes as replies from the test backend arrive. One case taps close
 * before any reply and another taps it after replies, and each checks that later queries still
 * fill the grid. The last case pages through twelve shared items and checks that the second page
 * is appended without jumping back to the top. The 400x700dp screen qualifier sets the size the
 * grid lays out in.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.SearchView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.HomePageFragment;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.popupwindow.PopupSearch;

/** The search popup closed with its close button, then used again; and its clothes grid paging. */
@Config(qualifiers = "w400dp-h700dp")
public class SearchCloseTest extends HomeAppTest {

    private static SearchView box(PopupWindow p) {
        // Looked up in the popup's content view each time, so every call reads the popup's live
        // SearchView.
        return (SearchView) p.getContentView().findViewById(R.id.sv_main_interface_popupwindow);
    }

    private static RecyclerView grid(PopupWindow p) {
        // UltimateRecyclerView wraps a plain RecyclerView in its mRecyclerView field; the adapter
        // and the layout manager checked below belong to that inner list.
        return ((UltimateRecyclerView) p.getContentView().findViewById(R.id.gv_main_interface_popupwindow)).mRecyclerView;
    }

    private static int count(RecyclerView rv) {
        // Returns -1 while no adapter is set, so a wait for a real count cannot pass before the
        // first reply has built the list.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void closingBeforeAnyReplyKeepsTheSearchWorking() {
        // Each test uses its own user and clothes names, so a query matches only the rows that
        // test shared.
        User me = signIn("关闭的人");
        share(register("关闭卖家"), "关闭前T恤", "", false);
        PopupSearch p = new PopupSearch(mainOn(R.id.ll_home_clothesfield), me);
        box(p).setIconified(true); // the close button on the empty box, before any reply
        box(p).setQuery("关闭前T恤", false);
        // Exactly one match shows that the query set after the early close still reached the
        // backend and filled the grid.
        waitFor(() -> count(grid(p)) == 1);
    }

    @Test
    public void searchingAgainAfterClosingShowsTheNewResults() {
        User me = signIn("再搜的人");
        User seller = register("再搜卖家");
        share(seller, "再搜到的T恤", "", false);
        share(seller, "别的T恤", "", false);
        PopupSearch p = new PopupSearch(mainOn(R.id.ll_home_clothesfield), me);
        box(p).setQuery("再搜到的", false);
        // Only one of the two shared shirts contains the query text, so the grid must narrow to
        // one item.
        waitFor(() -> count(grid(p)) == 1);
        box(p).setQuery("", false);
        waitFor(() -> count(grid(p)) > 1); // an empty box finds everything
        box(p).setIconified(true);
        box(p).setQuery("再搜到的", false);
        // Back to one item after the close shows that the result of the new query replaced the
        // full list.
        waitFor(() -> count(grid(p)) == 1);
    }

    @Test
    public void nextPageKeepsTheScrollPlace() {
        User me = signIn("翻页的人");
        User seller = register("翻页卖家");
        // Twelve items against a first page of ten (the count waited for below) leave a second
        // page of two.
        for (int i = 0; i < 12; i++) {
            share(seller, "翻页T恤" + i, "", false);
        }
        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        // Opened from the home page's search button, unlike the other tests here, which build
        // PopupSearch directly.
        fragment(main, HomePageFragment.class).getView().findViewById(R.id.btn_home_page_search).performClick();
        idle();
        PopupWindow p = popup();
        assertTrue(p instanceof PopupSearch && p.isShowing());
        box(p).setQuery("翻页T恤", false);
        RecyclerView g = grid(p);
        waitFor(() -> count(g) == 10);
        // Gives the grid time to lay out its rows before the first visible position is read.
        later(100);
        assertEquals(0, ((GridLayoutManager) g.getLayoutManager()).findFirstVisibleItemPosition());
        g.scrollToPosition(9); // the bottom: the next page is asked for
        // Twelve means the two-item second page was appended to the ten already shown.
        waitFor(() -> count(g) == 12);
        later(100);
        // A first visible position above 0 after the append shows that the grid did not scroll
        // back to the top when it received the new rows.
        assertTrue(((GridLayoutManager) g.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }
}
