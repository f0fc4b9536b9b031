/*
 * Tests the clothes detail screen and its praise and collect buttons. Two static helpers, open and
 * loaded, are shared with the other detail tests. open builds the activity from a clothes id, and
 * loaded waits until the name is shown, which marks the reply as handled. The tests check the
 * shown fields, the tag tabs and the slide images, also after the activity is stopped and
 * restarted. They also check that praise and collect toggle on and off for a signed-in user and
 * are refused for a guest.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** C6 clothes detail (getClothesInfo) and C7 praise and collect there. */
public class DetailTest extends HomeAppTest {

    /**
     * The clothes id and page 1 go in as extras, and setup() takes the activity through create,
     * start and resume before it is returned.
     */
    static ActivityController<ClothesDetailActivty> open(int clothesId) {
        Intent intent = new Intent(app(), ClothesDetailActivty.class);
        intent.putExtra("CLOTHESCID", clothesId);
        intent.putExtra("PAGE", 1);
        // The controller is returned, not the activity, so callers can pause, stop and restart it
        // later.
        return Robolectric.buildActivity(ClothesDetailActivty.class, intent).setup();
    }

    static void loaded(final ClothesDetailActivty a) {
        // The name field is empty until the detail reply is handled, so any text there means the
        // screen has loaded.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_clothesdetail_name).length() > 0);
    }

    @Test
    public void detailShowsTheSharedDesignAndKeepsItsImages() {
        User seller = register("详情卖家");
        // The two comma-separated tags give the two tab children counted below.
        int id = share(seller, "详情T恤", "卡通,复古", false);
        ActivityController<ClothesDetailActivty> c = open(id);
        ClothesDetailActivty a = c.get();
        loaded(a);
        android.view.View root = a.getWindow().getDecorView();
        assertEquals("详情T恤", text(root, R.id.tv_clothesdetail_name));
        assertEquals("￥ 59.0", text(root, R.id.tv_clothesdetail_price)); // the seller's price, as charged
        assertEquals("详情T恤的介绍", text(root, R.id.tv_clothesdetail_introduce));
        assertEquals("详情卖家", text(root, R.id.tv_clothesdetail_uname));
        assertEquals(2, ((LinearLayout) root.findViewById(R.id.ll_clothesdetail_tab)).getChildCount());
        SliderLayout slides = (SliderLayout) root.findViewById(R.id.sl_clothes_detail_show);
        assertEquals("[design_详情T恤.png@!design, front_详情T恤.jpg@!preview02]", slideNames(slides));

        // leaving the screen and coming back keeps the slides
        c.pause().stop();
        c.restart().start().resume();
        idle();
        assertEquals("[design_详情T恤.png@!design, front_详情T恤.jpg@!preview02]", slideNames(slides));
    }

    /** The image names of the slides, sorted. */
    private static String slideNames(SliderLayout slides) {
        // The sorted set drops repeats, so four steps over two slides still give two names in a
        // fixed order.
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        // Auto cycling is stopped so that only moveNextPosition changes the current slide while
        // the names are read.
        slides.stopAutoCycle();
        for (int i = 0; i < 4; i++) {
            String url = slides.getCurrentSlider().getUrl();
            // Only the part after the last '/' is kept, for example "design_详情T恤.png@!design".
            names.add(url.substring(url.lastIndexOf('/') + 1));
            slides.moveNextPosition(false);
        }
        return names.toString();
    }

    @Test
    public void praiseAndCollectOnTheDetail() {
        final User me = signIn("收藏的人");
        final int id = share(register("被收藏卖家"), "收藏T恤", "", false);
        final ClothesDetailActivty a = open(id).get();
        loaded(a);
        final android.view.View root = a.getWindow().getDecorView();

        // Each tap toggles: the first praise and collect set the counter to 1 and store a row, and
        // the second tap of each sets it back to 0 and removes the row.
        root.findViewById(R.id.iv_clothesdetail_bottom_praise).performClick();
        waitFor(() -> "1".equals(text(root, R.id.tv_clothesdetail_bottom_praise)));
        assertEquals(1, count("praises", "clothesId", id));

        root.findViewById(R.id.iv_clothesdetail_bottom_collect).performClick();
        waitFor(() -> "1".equals(text(root, R.id.tv_clothesdetail_bottom_collect)));
        assertEquals(me.getUid(), backend.find("collects", "clothesId", id).get("uid").getAsInt());

        root.findViewById(R.id.iv_clothesdetail_bottom_collect).performClick();
        waitFor(() -> "0".equals(text(root, R.id.tv_clothesdetail_bottom_collect)));
        root.findViewById(R.id.iv_clothesdetail_bottom_praise).performClick();
        waitFor(() -> "0".equals(text(root, R.id.tv_clothesdetail_bottom_praise)));
        assertEquals(0, count("collects", "clothesId", id));
        assertEquals(0, count("praises", "clothesId", id));
    }

    @Test
    public void guestCannotCollect() {
        // No one is signed in, so the collect tap is refused with the login-timeout toast and
        // writes nothing.
        int id = share(register("游客看的详情"), "游客收藏T恤", "", false);
        final ClothesDetailActivty a = open(id).get();
        loaded(a);
        a.findViewById(R.id.iv_clothesdetail_bottom_collect).performClick();
        waitFor(() -> "登录超时,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.tv_clothesdetail_bottom_collect));
        assertEquals(0, count("collects", "clothesId", id));
    }
}
