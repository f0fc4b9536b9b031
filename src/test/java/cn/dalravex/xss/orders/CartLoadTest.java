/*
 * Opens ShoppingCartPay against a backend whose getShoppingCartByUid handler is made to fail,
 * either before the first load or on a later refresh. Each case restores the backend's order
 * handlers in a finally block, so the failing handler does not outlast the test. A third case
 * refreshes after a new item is added and checks that the list height already fits the new rows.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.OrderApi;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.ShoppingCartPay;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.UrlUtil;

/** The cart before its replies, after a failed refresh, and the list's height after a refresh. */
public class CartLoadTest extends OrdersBase {

    private static void toCart(User u, String name) {
        JsonObject c = listedClothes(name);
        // Adds the item through the HTTP helper instead of the UI: one piece, material 莱卡棉, size
        // M, style 男款.
        http.Httprequest(UrlUtil.url_addShoppingCart, http.addShoppingCart_map(u.getUid(), c.get("id").getAsInt(),
                u.getToken(), "莱卡棉", "M", "男款", "1"));
    }

    private static ListView list(ShoppingCartPay cart) {
        return (ListView) cart.findViewById(R.id.lv_shopping_cart_display);
    }

    @Test
    public void withoutTheCartTheLoadingEndsAndSelectAllAndPayDoNothing() {
        User u = loggedIn();
        addAddress(u);
        toCart(u, "星空T恤");
        // From here on every cart request fails with 500.
        backend.on("getShoppingCartByUid", req -> Backend.fail(500, "x"));
        try {
            ShoppingCartPay cart = open(ShoppingCartPay.class);
            // The error toast is shown and the loading dialog has been closed.
            waitFor(() -> toasted("服务器开小差啦") && !ShadowDialog.getLatestDialog().isShowing());
            click(cart, R.id.cb_shopping_cart_total);
            // With no cart loaded, select-all does not stay checked.
            assertFalse(((CheckBox) cart.findViewById(R.id.cb_shopping_cart_total)).isChecked());
            click(cart, R.id.btn_shopping_cart_pay);
            assertNull(popup());
            // Neither a payment popup nor a new activity follows the pay tap.
            assertNull(next(cart));
        } finally {
            // Puts the normal order handlers back on the backend.
            OrderApi.register(backend);
        }
    }

    @Test
    public void aFailedRefreshKeepsTheLoadedCart() {
        User u = loggedIn();
        addAddress(u);
        toCart(u, "星空T恤");
        // Keeps the controller so that pause and resume can make the screen request its cart
        // again.
        ActivityController<ShoppingCartPay> c = Robolectric.buildActivity(ShoppingCartPay.class).setup();
        ShoppingCartPay cart = c.get();
        // Two adapter items are the one cart row and the footer.
        waitFor(() -> list(cart).getAdapter() != null && list(cart).getAdapter().getCount() == 2);
        backend.on("getShoppingCartByUid", req -> Backend.fail(500, "x"));
        try {
            // The resume starts a refresh that fails.
            c.pause().resume();
            waitFor(() -> toasted("服务器开小差啦"));
            click(cart, R.id.cb_shopping_cart_total);
            // The rows loaded earlier remain, so select-all gives the one item's 99.0.
            assertEquals("99.0", text(cart, R.id.tv_shoppingcart_total));
            shadowOf(cart).setCurrentFocus(null);
            click(cart, R.id.btn_shopping_cart_pay);
            // The pay tap still opens the payment popup.
            assertNotNull(popup());
        } finally {
            OrderApi.register(backend);
        }
    }

    @Test
    public void aRefreshSizesTheListToItsNewRows() {
        User u = loggedIn();
        addAddress(u);
        toCart(u, "星空T恤");
        ActivityController<ShoppingCartPay> c = Robolectric.buildActivity(ShoppingCartPay.class).setup();
        ShoppingCartPay cart = c.get();
        ListView lv = list(cart);
        // The list's height is set only after the first load.
        waitFor(() -> lv.getAdapter() != null && lv.getLayoutParams().height > 0);
        toCart(u, "海浪T恤");
        c.pause().resume();
        // Three items are two rows and the footer.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        int height = lv.getLayoutParams().height;
        cart.fixListViewHeight(lv); // sized again from the rows it shows now
        // Sizing again gives the same height, so the refresh had already resized the list to its
        // new rows.
        assertEquals(lv.getLayoutParams().height, height);
    }
}
