/*
 * Checks screens that show orders and listed clothes created through the shared helpers: order
 * detail, the order list's pay button, and the buy screen's total. Each test logs in a fresh user,
 * so rows left by earlier tests are not counted. Where a test makes the backend fail a request, a
 * finally block restores the normal handlers with OrderApi.register so later tests get real
 * replies.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.OrderApi;
import cn.dalravex.xss.activity.AllOrder;
import cn.dalravex.xss.activity.OrderDetail;
import cn.dalravex.xss.activity.PayTheOrder;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.AllOrderListViewAdapter;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.OrderList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.UrlUtil;

/** Order detail before its reply and its item list's height, the order list's pay button, and the buy total. */
public class OrderScreensTest extends OrdersBase {

    /**
     * The orderNo extra carries the backend row id, not the order number the screen displays.
     */
    private static Intent detail(JsonObject order) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetail.class).putExtra("orderNo", order.get("id").getAsInt());
    }

    @Test
    public void detailSizesItsItemListOnceLoaded() {
        JsonObject order = order(loggedIn());
        OrderDetail d = open(OrderDetail.class, detail(order));
        // Seeing the order number on screen means the reply has been applied; only then is the
        // item list's height checked.
        waitFor(() -> text(d, R.id.tv_order_detail_order_allno).equals(order.get("orderNumber").getAsString()));
        assertTrue(d.findViewById(R.id.lv_order_detail_clothesinfo).getLayoutParams().height > 0);
    }

    @Test
    public void statusButtonWithoutTheOrder() {
        JsonObject order = order(loggedIn());
        // Every getOrderById call now fails with status 500, so the screen never gets its order.
        backend.on("getOrderById", req -> Backend.fail(500, "x"));
        try {
            OrderDetail d = open(OrderDetail.class, detail(order));
            waitFor(() -> toasted("服务器开小差啦"));
            // With no order loaded, the status button must still answer with a toast.
            click(d, R.id.btn_order_detail_status);
            assertEquals("暂时未查找到物流信息", toast());
        } finally {
            OrderApi.register(backend);
        }
    }

    @Test
    public void payButtonsOpenThePopupWithNoFocusedView() {
        User u = loggedIn();
        order(u);
        AllOrder all = open(AllOrder.class);
        // The adapter lives on the inner RecyclerView that UltimateRecyclerView holds, not on the
        // wrapper view.
        RecyclerView rv = ((UltimateRecyclerView) all.findViewById(R.id.urv_all_order)).mRecyclerView;
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // Clears the focus so the pay popup has to open without a focused view.
        shadowOf(all).setCurrentFocus(null);
        click(row(rv, 0), R.id.btn_all_order_listview_status);
        assertNotNull(popup());

        // Fetches the same order list the app requests and binds a fresh row through
        // AllOrderListViewAdapter to test that adapter's own button.
        OrderList list = new Gson().fromJson(http.Httprequest(UrlUtil.url_getOrderByUserSearch,
                http.getOrderByUserSearch_map(u.getUid(), u.getToken(), 1, 0)), OrderList.class);
        View row = new AllOrderListViewAdapter(all, list, u).getView(0, null, null);
        ((ViewGroup) all.getWindow().getDecorView()).addView(row);
        // Dismisses the earlier popup first, so isShowing below can only be true if this click
        // opened a new one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        click(row, R.id.btn_all_order_listview_status);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void anAddressReloadKeepsTheCountsTotal() {
        User u = loggedIn();
        addAddress(u);
        JsonObject listed = listedClothes("山水T恤");
        JsonObject c = new JsonObject();
        c.addProperty("clothesId", listed.get("id").getAsInt());
        // Copies only the fields the buy screen reads from the listed row; the clothes id comes
        // from the row's id.
        for (String key : new String[]{"cname", "price", "customPrice", "material", "imageurl"}) c.add(key, listed.get(key));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTheOrder.class)
                .putExtra("clothes", new Gson().fromJson(c, Clothes.class));
        PayTheOrder p = open(PayTheOrder.class, intent);
        waitFor(() -> text(p, R.id.tv_paytheorder_address).contains("科技园"));
        // Two taps raise the count from 1 to 3, so the total is 3 × 99 = 297, using the custom
        // price.
        click(p, R.id.iv_paytheorder_add);
        click(p, R.id.iv_paytheorder_add);
        click(p, R.id.tv_paytheorder_editaddress);
        ((TextView) p.findViewById(R.id.tv_paytheorder_all)).setText("");
        // Delivers an OK result for the address screen the edit tap started; the wait below shows
        // the total rewritten after the text was cleared.
        shadowOf(p).receiveResult(next(p), Activity.RESULT_OK, new Intent());
        waitFor(() -> !text(p, R.id.tv_paytheorder_all).isEmpty());
        assertEquals("297.0", text(p, R.id.tv_paytheorder_all));
    }
}
