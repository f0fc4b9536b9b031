/*
 * Buys one listed shirt through PayTheOrder. The test picks a style and size, raises the count,
 * adds a remark and a coupon, then confirms an Alipay payment whose reply is unpaid. The stored
 * order and item must carry every choice and the discounted total. A second purchase shows that
 * the same coupon is refused for the same user and leaves the price unchanged.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.dalravex.xss.activity.PayTheOrder;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.User;

/** E3 buy a listed item (PayTheOrder): style, size, count, remark, coupon → pay by Alipay (E5). */
public class BuyTest extends OrdersBase {

    /**
     * Builds a Clothes from the listed row, its id as clothesId plus five copied fields, and opens
     * PayTheOrder with it and a front image URL.
     */
    private static PayTheOrder buy(JsonObject listed) {
        JsonObject c = new JsonObject();
        c.addProperty("clothesId", listed.get("id").getAsInt());
        for (String key : new String[]{"cname", "price", "customPrice", "material", "imageurl"}) c.add(key, listed.get(key));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTheOrder.class);
        intent.putExtra("clothes", new Gson().fromJson(c, Clothes.class));
        intent.putExtra("ClotheImageUrl", "http://images.example/c_front.png");
        PayTheOrder p = open(PayTheOrder.class, intent);
        // Waits until the user's address has loaded; "科技园" comes from the address added earlier.
        waitFor(() -> text(p, R.id.tv_paytheorder_address).contains("科技园"));
        return p;
    }

    @Test
    public void styleSizeCountAndCouponThenAnUnpaidAlipayOrder() {
        User u = loggedIn();
        addAddress(u);
        JsonObject listed = listedClothes("山水T恤");
        PayTheOrder p = buy(listed);
        // One piece at the listed price gives 99.0.
        assertEquals("99.0", text(p, R.id.tv_paytheorder_all));

        // no style chosen yet: the screen says so and nothing is ordered
        click(p, R.id.btn_paytheorder_pay);
        // Without a style the screen shows "请选择一个款式" and no order is created.
        assertTrue(shows(p, "请选择一个款式"));
        assertTrue(orders(u).isEmpty());

        ((RadioButton) p.findViewById(R.id.rb_paytheorder_female)).setChecked(true);
        ((RadioButton) p.findViewById(R.id.rb_paytheorder_xl)).setChecked(true);
        click(p, R.id.iv_paytheorder_add);
        click(p, R.id.iv_paytheorder_add);
        // Two taps on add raise the count from 1 to 3, and 3 × 99.0 gives 297.0.
        assertEquals("297.0", text(p, R.id.tv_paytheorder_all));
        type(p, R.id.et_paytheorder_remark, "请快点发货");
        type(p, R.id.et_paytheorder_coupon, "XSS20");
        click(p, R.id.btn_paytheorder_usecoupon);
        // The coupon field is disabled once the coupon is accepted.
        waitFor(() -> !p.findViewById(R.id.et_paytheorder_coupon).isEnabled());
        // The coupon takes 20 off: 297.0 − 20 = 277.0.
        assertEquals("277.0", text(p, R.id.tv_paytheorder_all));

        click(p, R.id.btn_paytheorder_pay);
        View pay = popup();
        // The payment popup shows the discounted total.
        assertEquals("￥277.0", text(pay, R.id.tv_popupwindow_pay_price));
        ((RadioButton) pay.findViewById(R.id.rb_popupwindow_pay_alipay)).setChecked(true);
        click(pay, R.id.tv_popupwindow_pay_confirm);
        // the Alipay stand-in answers unpaid (6001: the payment was left)
        waitFor(() -> "支付取消".equals(toast()));
        // The order was created before the payment step, so its toast came before the cancel
        // toast.
        assertTrue(toasted("订单生成成功"));

        List<JsonObject> orders = orders(u);
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        // Status 1 is unpaid, matching the cancelled payment.
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertEquals(277.0, order.get("orderTotalPrice").getAsDouble(), 0.001);
        // Payment type 2 is recorded for the Alipay choice.
        assertEquals(2, order.get("paymentType").getAsInt());
        assertEquals("请快点发货", order.get("remark").getAsString());
        JsonObject item = items(order).get(0);
        assertEquals("山水T恤", item.get("clothesName").getAsString());
        // The female style button is stored as "女款".
        assertEquals("女款", item.get("genderType").getAsString());
        assertEquals("XL", item.get("clothesSize").getAsString());
        // Quantity 3 is the count after the two adds.
        assertEquals(3, item.get("clothesQuantity").getAsInt());

        // the coupon counts once per user
        PayTheOrder again = buy(listed);
        type(again, R.id.et_paytheorder_coupon, "XSS20");
        click(again, R.id.btn_paytheorder_usecoupon);
        CircularProgressButton use = (CircularProgressButton) again.findViewById(R.id.btn_paytheorder_usecoupon);
        waitFor(() -> use.getProgress() == 0); // refused (519): back to idle
        // A refused coupon leaves the field editable.
        assertTrue(again.findViewById(R.id.et_paytheorder_coupon).isEnabled());
        // The total stays at one piece, 99.0, with no discount.
        assertEquals("99.0", text(again, R.id.tv_paytheorder_all));
        // No order was added by the second purchase.
        assertFalse(orders(u).size() > 1);
    }
}
