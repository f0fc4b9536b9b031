/*
 * Runs a two-item cart through ShoppingCartPay, with both items added through the HTTP helper. The
 * test raises one quantity, has the server refuse a drop below one, deletes the other row, selects
 * and checks the totals, then checks out. Choosing WeChat creates the order, empties the cart and
 * opens WXPayEntryActivity with an unpaid result. Each step is checked on screen and against the
 * backend's shoppingCarts and orders tables.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.ShoppingCartPay;
import cn.dalravex.xss.activity.wxapi.WXPayEntryActivity;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.UrlUtil;

/** E4 cart: getShoppingCartByUid, quantity (updateShoppingCart), delete, select and total, check out → pay. */
public class CartTest extends OrdersBase {

    private static int quantity(JsonObject cart) {
        // Reads the quantity stored by the backend for this cart row.
        return backend.find("shoppingCarts", "id", cart.get("id").getAsInt()).get("clothesQuantity").getAsInt();
    }

    @Test
    public void quantityDeleteSelectAndCheckOut() {
        User u = loggedIn();
        addAddress(u);
        for (String name : new String[]{"星空T恤", "海浪T恤"}) {
            JsonObject c = listedClothes(name);
            http.Httprequest(UrlUtil.url_addShoppingCart, http.addShoppingCart_map(u.getUid(), c.get("id").getAsInt(),
                    u.getToken(), "莱卡棉", "M", "男款", "1"));
        }
        List<JsonObject> carts = rowsOf("shoppingCarts", "userID", u.getUid());
        // Two cart rows are stored, one for each shirt, in the order added.
        assertEquals(2, carts.size());

        final ShoppingCartPay cart = open(ShoppingCartPay.class);
        final ListView lv = (ListView) cart.findViewById(R.id.lv_shopping_cart_display);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3); // two rows and the footer
        assertTrue(shows(row(lv, 0), "星空T恤"));

        // the quantity goes to the server off the UI thread: the click returns before the reply is applied
        row(lv, 0).findViewById(R.id.iv_shoppingcart_add).performClick();
        // Right after the click the row still reads "1".
        assertEquals("1", text(row(lv, 0), R.id.et_shoppingcart_number));
        waitFor(() -> quantity(carts.get(0)) == 2 && text(row(lv, 0), R.id.et_shoppingcart_number).equals("2"));
        // Two pieces at 99.0 give a row subtotal of 198.0.
        assertEquals("198.0", text(row(lv, 0), R.id.tv_listview_shoppingcart_total));

        // below one piece the server refuses and the row keeps its count
        row(lv, 1).findViewById(R.id.iv_shoppingcart_subtract).performClick();
        // A subtract on a row holding one piece is refused with "修改失败".
        waitFor(() -> toasted("修改失败"));
        assertEquals(1, quantity(carts.get(1)));
        assertEquals("1", text(row(lv, 1), R.id.et_shoppingcart_number));

        row(lv, 1).findViewById(R.id.iv_shoppingcart_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the delete dialog.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cart row is gone from the backend, and the list shows one row and its footer.
        waitFor(() -> backend.find("shoppingCarts", "id", carts.get(1).get("id").getAsInt()) == null
                && lv.getAdapter().getCount() == 2);

        ((CheckBox) row(lv, 0).findViewById(R.id.cb_listview_shoppingcart_single)).setChecked(true);
        // Selecting the only row sets the cart total to its subtotal.
        assertEquals("198.0", text(cart, R.id.tv_shoppingcart_total));
        click(cart, R.id.cb_shopping_cart_total); // 全选 redraws the rows: the changed row keeps its subtotal
        // The row is rebuilt without a recycled view, so the subtotal comes from the adapter's
        // data and not from the old view.
        assertEquals("198.0", text(lv.getAdapter().getView(0, null, lv), R.id.tv_listview_shoppingcart_total));

        click(cart, R.id.btn_shopping_cart_pay);
        View pay = popup();
        assertNotNull(pay);
        assertEquals("￥198.0", text(pay, R.id.tv_popupwindow_pay_price));
        click(pay, R.id.tv_popupwindow_pay_confirm);
        // Confirming without a payment type shows a toast and creates no order.
        assertEquals("请选择一种支付方式", toast());
        assertTrue(orders(u).isEmpty());

        ((RadioButton) pay.findViewById(R.id.rb_popupwindow_pay_wechat)).setChecked(true);
        click(pay, R.id.tv_popupwindow_pay_confirm);
        // Choosing WeChat creates the order and shows "订单生成成功".
        waitFor(() -> orders(u).size() == 1 && "订单生成成功".equals(toast()));
        JsonObject order = orders(u).get(0);
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertEquals(198.0, order.get("orderTotalPrice").getAsDouble(), 0.001);
        List<JsonObject> items = items(order);
        assertEquals(1, items.size());
        assertEquals("星空T恤", items.get(0).get("clothesName").getAsString());
        // The item keeps the quantity of 2 set earlier.
        assertEquals(2, items.get(0).get("clothesQuantity").getAsInt());
        // Checking out removes the bought rows, leaving the user's cart empty.
        assertTrue(rowsOf("shoppingCarts", "userID", u.getUid()).isEmpty());
        // the WeChat stand-in answers unpaid by opening the pay result screen
        idle();
        Intent unpaid = next(cart, WXPayEntry);
        // The unpaid result is error code -2 in the intent's extras.
        assertEquals(-2, unpaid.getIntExtra("_wxapi_baseresp_errcode", 0));
        WXPayEntryActivity result = open(WXPayEntryActivity.class, unpaid);
        idle();
        // The result screen reads the code and shows "订单未支付".
        assertTrue(shows(result, "订单未支付"));
        click(result, R.id.btn_pay_result_info_failed_firstpage);
        // The failed-result button back to the first page finishes the screen.
        assertTrue(result.isFinishing());
    }
}
