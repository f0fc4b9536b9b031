/*
 * Lists a signed-in user's orders in AllOrder, pays an unpaid order again from its row, and opens
 * its OrderDetail, all against orders held by the test backend. An order that has not shipped
 * gives a toast when logistics are asked for. An order marked shipped shows its express number and
 * the logistics reply.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;

import cn.dalravex.xss.activity.AllOrder;
import cn.dalravex.xss.activity.OrderDetail;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;

/** E6 all orders (getOrderByUserSearch, pay an unpaid one again) and E7 its detail and logistics. */
public class AllOrderTest extends OrdersBase {

    @Test
    public void unpaidOrderIsListedPaidAgainAndOpened() {
        User u = loggedIn();
        // The order helper creates an order for this user that the list shows as 竹林T恤 at 198.0,
        // with two pieces in the detail below.
        JsonObject order = order(u);
        AllOrder all = open(AllOrder.class);
        RecyclerView rv = ((UltimateRecyclerView) all.findViewById(R.id.urv_all_order)).mRecyclerView;
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertTrue(shows(row, "竹林T恤"));
        assertTrue(shows(row, "198.0"));
        // The status button is visible on this order, and tapping it opens the payment popup.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_all_order_listview_status).getVisibility());

        click(row, R.id.btn_all_order_listview_status);
        View pay = popup();
        ((RadioButton) pay.findViewById(R.id.rb_popupwindow_pay_wechat)).setChecked(true);
        click(pay, R.id.tv_popupwindow_pay_confirm);
        waitFor(() -> {
            Intent next = next(all);
            // Choosing WeChat and confirming starts the WeChat pay entry activity, which is
            // checked by its class name.
            return next != null && WXPayEntry.equals(next.getComponent().getClassName());
        });
        assertEquals(1, orders(u).size());
        // Paying again uses the existing order: there is still one, and its status is still 1
        // because no payment reply has arrived.
        assertEquals(1, orders(u).get(0).get("orderStatus").getAsInt());

        row.performClick();
        Intent detailIntent = next(all, OrderDetail.class);
        // The row's intent carries the order's id under "orderNo", which OrderDetail loads by.
        assertEquals(order.get("id").getAsInt(), detailIntent.getIntExtra("orderNo", 0));
        OrderDetail detail = open(OrderDetail.class, detailIntent);
        // The detail fills after its request returns, so the test waits for the order number.
        waitFor(() -> text(detail, R.id.tv_order_detail_order_allno).equals(order.get("orderNumber").getAsString()));
        assertEquals("未付款", text(detail, R.id.tv_order_detail_order_status));
        assertEquals("￥198.0", text(detail, R.id.tv_order_detail_orderallprice));
        assertEquals("广东省 深圳市 科技园一路1号", text(detail, R.id.tv_order_detail_address));
        assertTrue(shows(detail, "共2件"));

        // not shipped yet: no logistics to show
        click(detail, R.id.btn_order_detail_status);
        // With nothing shipped, the status button reports that no logistics were found.
        assertEquals("暂时未查找到物流信息", toast());
    }

    @Test
    public void shippedOrderShowsItsLogistics() {
        User u = loggedIn();
        JsonObject order = order(u);
        // the shop ships the order (nothing in the app does this)
        order.addProperty("orderStatus", 6);
        order.addProperty("expressCompany", "顺丰速运");
        order.addProperty("expressNumber", "SF1000000001");
        order.addProperty("orderShippedTime", "2016-03-02 21:40:00");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetail.class);
        intent.putExtra("orderNo", order.get("id").getAsInt());
        OrderDetail detail = open(OrderDetail.class, intent);
        // The shipping block only becomes visible once the loaded order is shipped.
        waitFor(() -> detail.findViewById(R.id.rl_order_detail_shipinfo).getVisibility() == View.VISIBLE);
        assertEquals("已发货，待收货", text(detail, R.id.tv_order_detail_order_status));
        assertEquals("SF1000000001", text(detail, R.id.tv_order_detail_shipinfo_orderno));
        click(detail, R.id.btn_order_detail_status);
        // The logistics reply includes the signed-for line that the detail screen then shows.
        waitFor(() -> shows(detail, "已签收，签收人：本人"));
    }
}
