/*
 * Covers the add-to-cart popup of the clothes detail when its request fails. A buyer opens a
 * seller's public clothes and picks a style and a size in the popup. Saving is then tried twice:
 * once against a refused request and once against a reply that cannot be read. Each time the
 * progress dialog must close and the popup must stay open.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.HomeApi;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.view.popupwindow.PopupAddInCart;

/** The add-to-cart popup of the clothes detail when its request fails. */
public class CartFailTest extends HomeAppTest {

    /**
     * Signs in a buyer, registers a seller, shares a public item under the given name, and returns
     * its detail once it has loaded.
     */
    private ClothesDetailActivty detail(String name) {
        signIn(name + "买家");
        ClothesDetailActivty a = DetailTest.open(share(register(name + "卖家"), name, "", false)).get();
        DetailTest.loaded(a);
        return a;
    }

    /**
     * The tap is repeated until a popup of the wanted class is showing, because an early tap may
     * open nothing.
     */
    private static PopupWindow openPopup(View button, Class<? extends PopupWindow> cls) {
        waitFor(() -> {
            button.performClick();
            idle();
            return cls.isInstance(popup()) && popup().isShowing();
        });
        return popup();
    }

    @Test
    public void failedAddToCartClosesTheProgressAndKeepsThePopup() {
        PopupWindow cart = openPopup(detail("失败T恤").findViewById(R.id.btn_clothes_detail_addcart), PopupAddInCart.class);
        View v = cart.getContentView();
        v.findViewById(R.id.rb_popupwindow_addincart_male).performClick();
        v.findViewById(R.id.rb_popupwindow_addincart_m).performClick();
        try {
            backend.on("addShoppingCart", req -> Backend.fail(505, "x")); // a refused request
            saveAndWait(cart);
            backend.on("addShoppingCart", req -> new JsonPrimitive("断线")); // unreadable: a network failure to the app
            saveAndWait(cart);
        } finally {
            // The cart handler is put back in the finally block, so that later tests get the
            // normal backend even when an assertion fails.
            HomeApi.register(backend);
        }
    }

    /**
     * The progress dialog must show at once and close again, and the popup must still be open
     * after the failure.
     */
    private static void saveAndWait(PopupWindow cart) {
        cart.getContentView().findViewById(R.id.tv_popupwindow_addincart_save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertTrue(cart.isShowing());
    }
}
