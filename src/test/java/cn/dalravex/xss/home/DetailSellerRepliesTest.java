/*
 * Exercises the clothes detail and the seller page when the server refuses or returns little.
 * Refused praise and collect requests must leave both counters at zero. A private item whose row
 * is edited to have a single PNG image and no colour must still open and reach the cart popup. The
 * slides must cycle again after the screen is stopped and restarted. On a seller page whose
 * profile request failed, the letter button must start nothing while follow still works. Every
 * test that overrides a backend action puts the real one back in a finally block.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.AccountApi;
import backend.Backend;
import backend.HomeApi;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.popupwindow.PopupAddInCart;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The clothes detail when the server refuses or sends little, and the seller page before its profile. */
public class DetailSellerRepliesTest extends HomeAppTest {

    @Test
    public void refusedPraiseAndCollectChangeNothing() {
        signIn("被拒绝的人");
        int id = share(register("拒绝卖家"), "拒绝T恤", "", false);
        ClothesDetailActivty a = DetailTest.open(id).get();
        DetailTest.loaded(a);
        View root = a.getWindow().getDecorView();
        later(500); // the login check has answered
        // These failures are set only after the detail has loaded, so the detail itself loads
        // normally.
        backend.on("addPraise", req -> Backend.fail(500, "服务器开小差啦"));
        backend.on("userCollect", req -> Backend.fail(500, "服务器开小差啦"));
        try {
            // Toasts are reset before each tap so that each wait can only end on the toast caused
            // by that tap.
            ShadowToast.reset();
            root.findViewById(R.id.iv_clothesdetail_bottom_praise).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            ShadowToast.reset();
            root.findViewById(R.id.iv_clothesdetail_bottom_collect).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            HomeApi.register(backend);
        }
        // Neither counter moves when the server refuses.
        assertEquals("0", text(root, R.id.tv_clothesdetail_bottom_praise));
        assertEquals("0", text(root, R.id.tv_clothesdetail_bottom_collect));
    }

    @Test
    public void pngOnlyClothesWithoutColourOpensAndGoesToTheCart() {
        int id = share(signIn("PNG卖家"), "PNG T恤", "", true); // private: the odd row stays out of the feeds
        JsonObject row = backend.find("clothes", "id", id);
        // The stored row is edited directly to keep only a PNG image and an empty colour, cases
        // the normal share never produces.
        row.addProperty("imageurl", "design_PNG.png");
        row.addProperty("color", "");
        ClothesDetailActivty a = DetailTest.open(id).get();
        DetailTest.loaded(a);
        View add = a.findViewById(R.id.btn_clothes_detail_addcart);
        // The tap is repeated until the cart popup shows; the test passes if the popup opens
        // despite the missing colour.
        waitFor(() -> {
            add.performClick();
            idle();
            return popup() instanceof PopupAddInCart && popup().isShowing();
        });
    }

    @Test
    public void slidesCycleAgainAfterComingBack() {
        int id = share(register("轮播卖家"), "轮播T恤", "", false);
        ActivityController<ClothesDetailActivty> c = DetailTest.open(id);
        DetailTest.loaded(c.get());
        SliderLayout slides = (SliderLayout) c.get().findViewById(R.id.sl_clothes_detail_show);
        // A full stop and restart cycle; the slider must then move to a different slide on its
        // own.
        c.pause().stop();
        c.restart().start().resume();
        String shown = slides.getCurrentSlider().getUrl();
        waitFor(() -> !shown.equals(slides.getCurrentSlider().getUrl()));
    }

    @Test
    public void followAndLetterBeforeTheSellerProfileHasLoaded() {
        signIn("早关注的人");
        User seller = register("未加载卖家");
        // The profile lookup always fails, so the seller page never gets the seller's details.
        backend.on("getUserById", req -> Backend.fail(500, "服务器开小差啦"));
        try {
            Intent intent = new Intent(app(), CertainClothesList.class);
            intent.putExtra("sellerUID", seller.getUid());
            CertainClothesList page = Robolectric.buildActivity(CertainClothesList.class, intent).setup().get();
            later(300);
            page.findViewById(R.id.btn_certain_clothes_letter).performClick();
            // Without a loaded profile, the letter button starts no activity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            page.findViewById(R.id.btn_certain_clothes_follow).performClick();
            // Following still works, because it needs only the seller uid taken from the intent.
            waitFor(() -> count("follows", "fuid", seller.getUid()) == 1);
        } finally {
            AccountApi.register(backend);
        }
    }
}
