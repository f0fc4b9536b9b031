/*
 * Tests the six sticker-type pages of the studio's pattern panel against a scripted handler for
 * getStickerUrlRecordList. The handler counts requests per page number in asked, and answers
 * either with a forced reply from replies or with a generated list whose length comes from size.
 * Each test opens the studio and brings every page up through pages(). It then fires the grid's
 * load-more listener or the swipe layout's refresh listener by reflection, switching replies
 * between failing and cleared. From that it checks which page number is asked for again and how
 * many items each grid ends with. The shared static state is reset before each test, and DesignApi
 * is registered on the backend again after each.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import backend.DesignApi;
import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.design.PatternFragment;
import cn.dalravex.xss.fragment.design.patternfragment.LifePatternFragment;

/** D4 the six sticker pages of the studio: failed pages, cached pages, failed refreshes, error statuses. */
public class PatternPagesTest extends DesignBase {

    /** Items of each page, for every sticker type (later pages are empty). */
    static final int[] size = {0, 6, 2, 0, 0, 0};
    /** A reply given instead of a page: "offline" fails as the network would. */
    static final Map<Integer, Object> replies = new ConcurrentHashMap<Integer, Object>();
    /**
     * Requests seen per page number, summed over all six type pages; asked(page) reads it as 0 for
     * a page never requested.
     */
    static final Map<Integer, AtomicInteger> asked = new ConcurrentHashMap<Integer, AtomicInteger>();

    /**
     * Runs before each test: size, replies and asked are static and outlive a test, so the values
     * a test changed are put back before the handler is installed.
     */
    @Before
    public void serve() {
        // Only entries 1 to 3 are ever changed by the tests; entry 0 stays 0.
        size[1] = 6; size[2] = 2; size[3] = 0;
        replies.clear();
        asked.clear();
        backend.on("getStickerUrlRecordList", req -> {
            int page = req.get("pageNumber").getAsInt();
            // computeIfAbsent creates the counter atomically, so concurrent requests for the same
            // page share one counter instead of one overwriting the other.
            asked.computeIfAbsent(page, p -> new AtomicInteger()).incrementAndGet();
            // A forced reply, such as the string "offline" or a Backend.fail object, is returned
            // in place of the generated list.
            if (replies.containsKey(page)) {
                return replies.get(page);
            }
            JsonArray list = new JsonArray();
            // Pages past the array, such as 6, get zero items instead of an index error. With the
            // defaults, page 1 gives 6 items with ids 10 to 15, page 2 gives 2 with ids 20 and 21,
            // and page 3 gives none.
            for (int i = 0; i < (page < size.length ? size[page] : 0); i++) {
                JsonObject s = new JsonObject();
                s.addProperty("id", page * 10 + i);
                // Every sticker points at the same file on the test backend.
                s.addProperty("downloadUrl", backend.url() + "files/stickers/1.png");
                list.add(s);
            }
            JsonObject reply = Backend.ok();
            reply.add("stickerUrlRecordList", list);
            return reply;
        });
    }

    /**
     * Registers DesignApi on the shared backend after each test, so the scripted sticker handler
     * is replaced before the next test.
     */
    @After
    public void online() throws Exception {
        DesignApi.register(backend);
    }

    static int asked(int page) {
        return asked.containsKey(page) ? asked.get(page).get() : 0;
    }

    /** Lets replies come in for half a second. */
    static void settle() {
        // The deadline is fixed once, before polling starts.
        long end = System.currentTimeMillis() + 500;
        // Each check first calls later(50), and the condition turns true only once the clock has
        // passed end, so the call lasts at least 500 ms.
        waitFor(() -> { later(50); return System.currentTimeMillis() > end; });
    }

    static UltimateRecyclerView grid(Fragment page) {
        return find(page.getView(), UltimateRecyclerView.class);
    }

    static int count(Fragment page) {
        // A grid with no adapter yet counts as zero items, so this can be polled before a page has
        // loaded anything.
        return grid(page).mRecyclerView.getAdapter() == null ? 0 : grid(page).mRecyclerView.getAdapter().getItemCount();
    }

    /**
     * True only when every page holds exactly n items; an empty list gives true.
     */
    static boolean counts(List<Fragment> pages, int n) {
        for (Fragment p : pages) {
            if (count(p) != n) return false;
        }
        return true;
    }

    /** The studio's sticker panel opened and each of its six pages shown once; waits for n stickers on each. */
    static List<Fragment> pages(Design design, int n) {
        click(design, R.id.iv_design_operation_pattern);
        List<Fragment> pages = new ArrayList<Fragment>();
        for (Fragment f : design.getSupportFragmentManager().getFragments()) {
            // Type pages are picked by package, so the PatternFragment host, which lives in the
            // parent package, is left out.
            if (f.getClass().getPackage().getName().endsWith("patternfragment")) pages.add(f);
        }
        // Exactly six type pages must be attached; any other count stops the test here.
        assertEquals(6, pages.size());
        // At least one page showing items is taken as the sign that the sticker types have
        // arrived.
        waitFor(() -> { later(100); return pages.stream().anyMatch(p -> count(p) > 0); });   // the types are in
        ViewPager vp = (ViewPager) design.findViewById(R.id.vp_design_fargment_pattern_container);
        // Position 0 is current after opening; moving to 1 through 5, with a pause after each,
        // brings up the other five pages.
        for (int i = 1; i < 6; i++) {
            vp.setCurrentItem(i);
            later(100);
        }
        // Every page must reach exactly n. With the default sizes, n = 8 means page 1 (6) plus
        // page 2 (2).
        waitFor(() -> { later(100); return counts(pages, n); });
        return pages;
    }

    /** What the user's next scroll to the end asks for. */
    static void loadMore(Fragment page) throws Exception {
        // The listener field is private, so it is read by reflection; it is passed the current
        // count and the last index, for example loadMore(6, 5) on a grid of 6.
        Field f = UltimateRecyclerView.class.getDeclaredField("onLoadMoreListener");
        f.setAccessible(true);
        ((UltimateRecyclerView.OnLoadMoreListener) f.get(grid(page))).loadMore(count(page), count(page) - 1);
    }

    /** What the user's pull from the top asks for. */
    static void refresh(Fragment page) throws Exception {
        // onRefresh is called directly on the layout's private listener, as a finished pull would
        // call it.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(find(page.getView(), SwipeRefreshLayout.class))).onRefresh();
    }

    @Test
    public void failedLoadMorePageIsAskedForAgain() throws Exception {
        // Page 2 fails from the start, so each grid stops at page 1's 6 items.
        replies.put(2, "offline");
        List<Fragment> pages = pages(open(Design.class), 6);
        // Each of the six pages asks for page 2 once after opening, which makes 6.
        waitFor(() -> asked(2) >= 6);
        settle();
        // The next attempt fails with a 500 status instead of a network failure.
        replies.put(2, Backend.fail(500, "服务器开小差啦"));
        for (Fragment p : pages) loadMore(p);
        // Reaching 12 needs one more page-2 request from each of the six pages.
        waitFor(() -> { later(50); return asked(2) >= 12; });            // page 2 again, not page 3
        settle();
        // Cleared, page 2 is generated with 2 items, so each grid goes from 6 to 8.
        replies.clear();
        for (Fragment p : pages) loadMore(p);
        waitFor(() -> { later(100); return counts(pages, 8); });
    }

    @Test
    public void pageShownFromCacheTakesLaterPages() throws Exception {
        pages(open(Design.class), 8);                                      // pages 1 and 2, cached
        // All six pages must have asked for the empty page 3 before the settle, so no request of
        // the first studio is still open.
        waitFor(() -> asked(3) >= 6);
        settle();
        // In the second studio page 2 cannot be fetched, while page 3 now has 3 items.
        replies.put(2, "offline");
        size[3] = 3;
        // 11 is 6 from page 1, plus 2 from page 2's cache, plus the 3 new items of page 3.
        pages(open(Design.class), 11);                                     // page 1, cached 1-2, then page 3
    }

    @Test
    public void failedRefreshKeepsGridForLaterPages() throws Exception {
        // Page 2 is empty, so each grid stops at 6 and its next load-more still asks for page 2.
        size[2] = 0;
        List<Fragment> pages = pages(open(Design.class), 6);
        waitFor(() -> asked(2) >= 6);
        settle();
        // Page 1 now fails with a 500 status, so every refresh fails.
        replies.put(1, Backend.fail(500, "服务器开小差啦"));
        for (Fragment p : pages) refresh(p);
        // The six refreshes add six page-1 requests to the six made on opening, which makes 12.
        waitFor(() -> { later(50); return asked(1) >= 12; });
        settle();
        replies.clear();
        // Page 2 gets its 2 items back, so a grid that kept its 6 items ends at 8.
        size[2] = 2;
        for (Fragment p : pages) loadMore(p);
        waitFor(() -> { later(100); return counts(pages, 8); });
    }

    @Test
    public void errorStatusShowsItsOwnText() throws Exception {
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_pattern);
        // The first page-1 request shows that the pages exist before their handlers are read.
        waitFor(() -> asked(1) >= 1);
        settle();
        for (Fragment f : design.getSupportFragmentManager().getFragments()) {
            // Matching on the class name takes the host and every type page whose name contains
            // PatternFragment.
            if (!f.getClass().getName().contains("PatternFragment")) continue;
            // getDeclaredField looks only at the concrete class, so a matched class without its
            // own handler field throws NoSuchFieldException.
            Field h = f.getClass().getDeclaredField("handler");
            h.setAccessible(true);
            ((Handler) h.get(f)).sendEmptyMessage(502);
            idle();
            // Status 502 must bring the same toast from every fragment; the simple class name is
            // the failure message, so a failure names its fragment.
            assertEquals(f.getClass().getSimpleName(), "登录过期啦。。。重新登录一下吧", toast());
        }
    }

    @Test
    public void rebuiltPatternPanelKeepsSixPages() {
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_pattern);
        FragmentManager fm = design.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PatternFragment) {
                // commitNow runs each detach and attach at once, so the view is torn down and
                // rebuilt before the pager is read.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        later(500);
        ViewPager vp = (ViewPager) design.findViewById(R.id.vp_design_fargment_pattern_container);
        // The rebuilt pager must still report six pages.
        assertEquals(6, vp.getAdapter().getCount());
    }

    @Test
    public void lifePageLoadsOnceItsGridExists() {
        // The page is made outside any activity, and its type id is set before it has a view.
        LifePatternFragment life = new LifePatternFragment();
        life.setStickerTypeId(1);
        // Replies that arrive in this half second find no view on the fragment.
        settle();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page at once, so its grid exists when polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, life).commitNow();
        // 8 is the default page 1 (6) plus page 2 (2).
        waitFor(() -> { later(100); return count(life) == 8; });
    }
}
