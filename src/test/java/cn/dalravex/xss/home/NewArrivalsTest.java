/*
 * Opens the new-arrivals tab of the home page and checks that its grid shows the newest public
 * design first. Tapping a cell starts the detail activity with the design's id, the page index and
 * the tab's name as extras.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.HomePageFragment;
import cn.dalravex.xss.fragment.homepage.HomeNewFragment;
import cn.dalravex.xss.model.User;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;

/** C4: the new-arrivals tab of the home page → getIndexNewProducts. */
public class NewArrivalsTest extends HomeAppTest {

    @Test
    public void newestPublicDesignComesFirstAndOpensItsDetail() {
        User seller = register("新品卖家");
        // Shared in order, so "newest" is the later public design; the private one is shared after
        // both.
        int older = share(seller, "新品旧", "", false);
        int newest = share(seller, "新品最新", "", false);
        share(seller, "新品私密", "", true);

        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        HomePageFragment home = fragment(main, HomePageFragment.class);
        home.getView().findViewById(R.id.tv_home_page_new).performClick();
        idle();
        // Clicking the tab label moves the home pager to page 1.
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.vp_home_page)).getCurrentItem());

        HomeNewFragment tab = fragment(main, HomeNewFragment.class);
        final RecyclerView grid = ((UltimateRecyclerView) tab.getView().findViewById(R.id.gv_main_newpage)).mRecyclerView;
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);
        later(100);
        // If the later private design were listed, it would be at position 0; the newest public
        // design must be there instead.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.content.Intent detail = started(ClothesDetailActivty.class);
        assertEquals(newest, detail.getIntExtra("CLOTHESCID", -1));
        // The detail intent also carries page index 1 and the tab's name.
        assertEquals(1, detail.getIntExtra("PAGE", -1));
        assertEquals("新品", detail.getStringExtra("CLOTHENAME"));

        // The older design follows at position 1.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(older, started(ClothesDetailActivty.class).getIntExtra("CLOTHESCID", -1));
    }
}
