/*
 * Tests the recommend tab when its data request fails, and when the screen is destroyed just after
 * a pull. The first test makes every recommend request fail, checks that the tab's design blocks
 * then start nothing, and restores the handlers before a pull-up. The second destroys the activity
 * right after a pull-down and lets time pass. The @After method restores the shared backend's
 * normal handlers.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import backend.Backend;
import backend.HomeApi;

import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.homepage.HomeCommandFragment;

import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The recommend tab when its first load fails or the screen goes away (recommendClothes). */
public class RecommendTabTest extends HomeAppTest {

    /**
     * Puts back the normal handlers after a test overrides them, since the backend is shared with
     * later tests.
     */
    @After
    public void restore() {
        HomeApi.register(backend);
    }

    /** Finds 81 and 64: with no data, the design blocks open nothing and a pull-up reply adds no crash. */
    @Test
    public void failedFirstLoadLeavesTheTabUsable() {
        // Every recommend request fails with status 500.
        backend.on("recommendClothes", req -> Backend.fail(500, "x"));
        // Clears old toasts so the wait below sees only this tab's failure toast.
        ShadowToast.reset();
        MainInterface main = mainOn(R.id.ll_classificaiton_clothesfield);
        HomeCommandFragment tab = fragment(main, HomeCommandFragment.class);
        waitFor(() -> ShadowToast.shownToastCount() > 0);

        // With no data loaded, tapping these two blocks must not start any activity.
        tab.getView().findViewById(R.id.recommend_fisrt_designStrategy).performClick();
        tab.getView().findViewById(R.id.recommend_three_designStrategy).performClick();
        assertNull(next(main));

        // Normal answers again, so the pull-up below gets a real reply.
        HomeApi.register(backend);
        SwipyRefreshLayout refresh = (SwipyRefreshLayout) tab.getView().findViewById(R.id.recommend_fragment_scrollView);
        // The spinner is set on by hand, and the wait below needs the reply to turn it off.
        refresh.setRefreshing(true);
        tab.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // later(2100) lets the delay pass before the wait.
        later(2100);
        waitFor(() -> !refresh.isRefreshing());
    }

    /** Find 92: leaving the screen right after a pull drops the delayed request. */
    @Test
    public void leavingRightAfterAPullIsQuiet() {
        // The controller is kept so the test can drive the activity through pause, stop and
        // destroy.
        ActivityController<MainInterface> screen = Robolectric.buildActivity(MainInterface.class).setup();
        screen.get().findViewById(R.id.ll_classificaiton_clothesfield).performClick();
        idle();
        HomeCommandFragment tab = fragment(screen.get(), HomeCommandFragment.class);
        final TextView label = (TextView) tab.getView().findViewById(R.id.recommend_first_tv);
        // Waits for the first load to fill the label before the pull.
        waitFor(() -> label.getText().length() > 0);

        tab.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // Destroys the screen at once, before the pull's delay has passed.
        screen.pause().stop().destroy();
        later(2100);
        // After the delay has passed, the fragment is no longer added.
        assertFalse(tab.isAdded());
    }
}
