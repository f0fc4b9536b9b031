package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.homepage.HomeCommandFragment;
import cn.dalravex.xss.model.User;

import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

/** C1: the recommend tab → recommendClothes. */
public class RecommendTest extends HomeAppTest {

    @Test
    public void recommendTabShowsLabelsPicksAndDesigners() {
        User seller = register("推荐卖家");
        int top = share(seller, "推荐第一", "卡通", false);
        // the backend is shared by the run: outdo the most praised design that other tests left
        int most = 0;
        for (JsonObject c : backend.rows("clothes")) most = Math.max(most, count("praises", "clothesId", c.get("id").getAsInt()));
        for (int i = 0; i < 2 + most; i++) {
            http.Httprequest(cn.dalravex.xss.operation.UrlUtil.url_addPraise, http.addPraise_map(register("赞" + i).getUid(), top));
        }
        // a designer for every recommended-user page slot, so pull-up has a second page to load
        for (int i = 0; i < 6; i++) share(register("设计师" + i), "作品" + i, "", false);

        MainInterface main = mainOn(R.id.ll_classificaiton_clothesfield);
        final HomeCommandFragment tab = fragment(main, HomeCommandFragment.class);
        final TextView label = (TextView) tab.getView().findViewById(R.id.recommend_first_tv);
        waitFor(() -> label.getText().length() > 0);
        assertEquals("#  情侣  #", label.getText().toString());
        assertEquals("如何设计一件好看的T恤",
                ((TextView) tab.getView().findViewById(R.id.recommed_tv_designStrategy_frist)).getText().toString());

        final ListView users = (ListView) tab.getView().findViewById(R.id.recommend__recommendUser_lv);
        int firstPage = users.getAdapter().getCount();
        assertEquals(5, firstPage);

        // the daily pick with the most praise opens its detail page
        tab.getView().findViewById(R.id.recommend_everydayChoice_first_iv).performClick();
        assertEquals(top, started(ClothesDetailActivty.class).getIntExtra("CLOTHESCID", -1));

        // pull up: more recommended users are appended
        SwipyRefreshLayout refresh = (SwipyRefreshLayout) tab.getView().findViewById(R.id.recommend_fragment_scrollView);
        tab.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        later(2100);
        waitFor(() -> users.getAdapter().getCount() > 5);
        assertTrue(!refresh.isRefreshing());
    }
}
