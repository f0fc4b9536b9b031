/*
 * Checks how the hot and new home feeds page when the backend answers with an error status. Each
 * test installs its own handler with backend.on, drives the feed's listeners or private methods,
 * and waits on toasts, requested page numbers or the adapter's item count. Failure wrappers can
 * hand other requests to the original handler, which action reads out of Backend's private map
 * before the override. The @After method puts the normal handlers back, because the backend is
 * shared with every later test.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import backend.Backend;
import backend.HomeApi;

import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.HomePageFragment;
import cn.dalravex.xss.fragment.homepage.HomeHotFragment;
import cn.dalravex.xss.fragment.homepage.HomeNewFragment;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** Failed pages of the hot and new home feeds (getIndexClothesInfo, getIndexNewProducts). */
@Config(qualifiers = "w400dp-h3000dp")
public class FeedPagingTest extends HomeAppTest {

    /**
     * Runs after each test so no handler installed with backend.on stays on the shared backend and
     * answers later tests with errors.
     */
    @After
    public void restore() {
        HomeApi.register(backend);
    }

    /**
     * Reads Backend's private actions map and returns the handler stored under name, or null if
     * there is none. Tests call it before backend.on so a wrapper can still delegate to the normal
     * answer.
     */
    @SuppressWarnings("unchecked")
    private static Backend.Action action(String name) throws Exception {
        Field f = Backend.class.getDeclaredField("actions");
        f.setAccessible(true);
        return ((Map<String, Backend.Action>) f.get(backend)).get(name);
    }

    /**
     * Looks the field up on cls, not on o's runtime class, because getDeclaredField ignores
     * inherited fields; mOnMoreListener must be read through SuperRecyclerView.class.
     */
    private static Object field(Object o, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Uses o's own runtime class, so the no-argument method must be declared there;
     * getDeclaredMethod does not search superclasses.
     */
    private static void call(Object o, String method) throws Exception {
        Method m = o.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(o);
    }

    /** Finds 29 and 65: a failed load-more frees the list to load again, and the same page is asked again. */
    @Test
    public void failedHotLoadMoreAsksTheSamePageAgain() throws Exception {
        // Twelve public designs, so the hot feed has a second page to ask for.
        for (int i = 0; i < 12; i++) share(register("翻页卖家"), "翻页" + i, "", false);
        // Captured before the override below, so that override can still give normal answers.
        final Backend.Action hot = action("getIndexClothesInfo");
        final List<Integer> pages = new CopyOnWriteArrayList<Integer>();
        final AtomicBoolean failed = new AtomicBoolean();
        // Records every requested page number. compareAndSet lets only the first request for a
        // page above 1 fail; everything else is answered normally. For example, pages become [1,
        // 2] with the 2 failing, and a later request for 2 succeeds.
        backend.on("getIndexClothesInfo", req -> {
            int page = req.get("pageNumber").getAsInt();
            pages.add(page);
            return page > 1 && failed.compareAndSet(false, true) ? Backend.fail(500, "x") : hot.handle(req);
        });

        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        final SuperRecyclerView grid = (SuperRecyclerView) fragment(main, HomeHotFragment.class).getView().findViewById(R.id.gv_main_hotpage);
        // Waits until the one failure has happened and its toast has been shown.
        waitFor(() -> failed.get() && ShadowToast.shownToastCount() > 0);
        // After the failure, the grid must no longer be loading more, or it would refuse to start
        // another load.
        assertFalse(grid.isLoadingMore());

        // The index that the next requested page number will occupy in pages.
        final int asked = pages.size();
        ((OnMoreListener) field(grid, SuperRecyclerView.class, "mOnMoreListener")).onMoreAsked(11, 4, 10);
        waitFor(() -> pages.size() > asked);
        // The retry must ask for page 2 again, not skip to 3. With pages [1, 2], asked is 2 and
        // pages.get(2) must be 2.
        assertEquals(Integer.valueOf(2), pages.get(asked));
    }

    /** Find 65: a refresh answered with another status stops the refresh spinner. */
    @Test
    public void failedHotRefreshStopsTheSpinner() throws Exception {
        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        SuperRecyclerView grid = (SuperRecyclerView) fragment(main, HomeHotFragment.class).getView().findViewById(R.id.gv_main_hotpage);
        // Waits for the first load to finish before every request fails; otherwise the initial
        // load would fail too.
        waitFor(() -> grid.getAdapter() != null);
        backend.on("getIndexClothesInfo", req -> Backend.fail(500, "x"));
        // Clears earlier toasts so the wait below sees only the refresh's toast.
        ShadowToast.reset();

        final SwipeRefreshLayout pull = grid.getSwipeToRefresh();
        // Turns the spinner on as a user pull would, so the test can check that the failure turns
        // it off.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(pull, SwipeRefreshLayout.class, "mListener")).onRefresh();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(pull.isRefreshing());
    }

    /** Find 30: after a refresh with another status, a load-more page goes on the list still shown. */
    @Test
    public void newArrivalsLoadMoreAfterFailedRefresh() throws Exception {
        share(register("新品翻页卖家"), "新品翻页", "", false);
        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        // Switches the home page to the new-arrivals tab.
        fragment(main, HomePageFragment.class).getView().findViewById(R.id.tv_home_page_new).performClick();
        idle();
        HomeNewFragment tab = fragment(main, HomeNewFragment.class);
        // UltimateRecyclerView wraps a plain RecyclerView; the adapter and item count are read
        // from that inner view.
        final RecyclerView grid = ((UltimateRecyclerView) tab.getView().findViewById(R.id.gv_main_newpage)).mRecyclerView;
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The item count before any failure; the load-more page must raise it.
        final int shown = grid.getAdapter().getItemCount();

        // Captured before the override below, so later pages can be answered from it.
        final Backend.Action newest = action("getIndexNewProducts");
        // Page "1" (a refresh) always fails. Every other page gets the normal page-1 answer from a
        // request that holds only pageNumber "1", so the load-more is sure to return items.
        backend.on("getIndexNewProducts", req -> {
            if (req.get("pageNumber").getAsString().equals("1")) return Backend.fail(500, "x");
            JsonObject first = new JsonObject();
            first.addProperty("pageNumber", "1");
            return newest.handle(first);
        });
        // Clears old toasts so the wait sees the failed refresh's toast.
        ShadowToast.reset();
        // initData is a private method of HomeNewFragment; here it sends the page-1 request, which
        // fails.
        call(tab, "initData");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Any rows this load-more returns must be added to the list still on screen, so the count
        // below must pass shown.
        call(tab, "initLoadmoreData");
        waitFor(() -> grid.getAdapter().getItemCount() > shown);
    }
}
