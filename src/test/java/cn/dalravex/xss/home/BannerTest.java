package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import cn.dalravex.xss.activity.BannerWeb;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.homepage.HomeCommandFragment;
import cn.dalravex.xss.fragment.homepage.HomeHotFragment;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Shadows;

/** C12: banners of the hot feed (getNewsList) and articles of the recommend tab open their page. */
public class BannerTest extends HomeAppTest {

    @Test
    public void bannerOpensItsPage() {
        MainInterface main = mainOn(R.id.ll_home_clothesfield);
        final HomeHotFragment hot = fragment(main, HomeHotFragment.class);
        // the banner is the grid's header: it is in the page once the first page's reply has set the grid's adapter
        waitFor(() -> hot.getView().findViewById(R.id.sl_main_home_bannerview) != null);
        final SliderLayout banners = (SliderLayout) hot.getView().findViewById(R.id.sl_main_home_bannerview);
        waitFor(() -> {
            try {
                return banners.getCurrentSlider() != null;
            } catch (ArithmeticException noSlidesYet) {
                return false;
            }
        });
        // the user holds the banner on its first slide (it cycles on its own)
        banners.stopAutoCycle();
        banners.setCurrentPosition(0, false);
        assertEquals("http://images.shop.example/banner/spring.jpg@!banners-phone", banners.getCurrentSlider().getUrl());
        banners.getCurrentSlider().getView().performClick();
        BannerWeb page = follow(BannerWeb.class);
        WebView web = (WebView) page.findViewById(R.id.wv_banner_web);
        assertEquals("http://www.app-host.example/wap/spring.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void articleAndBuyerShowOpenTheirPages() {
        MainInterface main = mainOn(R.id.ll_classificaiton_clothesfield);
        final HomeCommandFragment tab = fragment(main, HomeCommandFragment.class);
        waitFor(() -> text(tab.getView(), R.id.recommed_tv_designStrategy_second).length() > 0);
        tab.getView().findViewById(R.id.recommend_second_designStrategy).performClick();
        assertEquals("http://www.app-host.example/wap/strategy2.html", started(BannerWeb.class).getStringExtra("Url"));

        android.support.v7.widget.RecyclerView shows = (android.support.v7.widget.RecyclerView)
                tab.getView().findViewById(R.id.recommend_realityShowClothes_gd);
        later(100);
        shows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("http://www.app-host.example/wap/show2.html", started(BannerWeb.class).getStringExtra("Url"));
    }
}
