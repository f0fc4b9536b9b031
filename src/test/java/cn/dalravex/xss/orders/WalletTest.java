/*
 * Checks the wallet's balance, sale count and record rows for a sale inserted straight into the
 * backend, then cashes out through the withdraw popup. An amount above the balance is refused in
 * the popup and adds no record; one within it adds a withdrawal record, lowers the balance and
 * puts that record first in the list.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.UserWallet;
import cn.dalravex.xss.model.User;

/** E9 wallet: getBalanceRecordListByUid; cash out (PopupGetMoneyFromWallet) → cashOut. */
public class WalletTest extends OrdersBase {

    /**
     * Fills the name, the account twice and the amount, then confirms; the test later changes only
     * the amount and confirms again.
     */
    private static void cashOut(View popup, String amount) {
        type(popup, R.id.et_popupwindow_getmoneyfromwallet_name, "王五");
        type(popup, R.id.et_popupwindow_getmoneyfromwallet_count, "wangwu@alipay.example");
        type(popup, R.id.et_popupwindow_getmoneyfromwallet_count_again, "wangwu@alipay.example");
        type(popup, R.id.et_popupwindow_getmoneyfromwallet_money, amount);
        click(popup, R.id.bt_popupwindow_getmoenyfromwallet_confirm);
    }

    @Test
    public void balanceAndRecordsThenCashOutWithinTheBalance() {
        User u = loggedIn();
        // a sale paid to this designer: nothing in the app can pay, so the record is the backend's
        JsonObject sale = new JsonObject();
        sale.addProperty("uid", u.getUid());
        sale.addProperty("beforeBalance", 0);
        sale.addProperty("afterBalance", 120.0);
        sale.addProperty("operationBalance", 120.0);
        sale.addProperty("operationType", 1);
        sale.addProperty("buyerId", 1);
        sale.addProperty("buyerName", "买家小赵");
        sale.addProperty("clothesId", 1);
        sale.addProperty("clothesImage", "c_front.png;d_front.png");
        sale.addProperty("cname", "星空T恤");
        sale.addProperty("createTime", "2016-03-01 10:00:00");
        backend.insert("balanceRecords", sale);

        UserWallet wallet = open(UserWallet.class);
        // The shown balance must match the sale's afterBalance of 120.0.
        waitFor(() -> text(wallet, R.id.tv_user_wallet_userremaining).equals("120.0"));
        assertEquals("1", text(wallet, R.id.tv__user_wallet_sell_count));
        ListView lv = (ListView) wallet.findViewById(R.id.lv_user_wallet_info);
        assertEquals(1, lv.getAdapter().getCount());
        View record = lv.getAdapter().getView(0, null, lv);
        assertTrue(shows(record, "星空T恤"));
        assertTrue(shows(record, "+ ￥120.0"));

        click(wallet, R.id.tv_user_wallet_getmoney);
        View popup = popup();
        // 200 exceeds the balance of 120, so the popup refuses it and the record count stays at 1.
        cashOut(popup, "200");
        assertTrue(shows(popup, "余额不足"));
        assertEquals(1, rowsOf("balanceRecords", "uid", u.getUid()).size());

        type(popup, R.id.et_popupwindow_getmoneyfromwallet_money, "50");
        click(popup, R.id.bt_popupwindow_getmoenyfromwallet_confirm);
        // 120 − 50 = 70.
        waitFor(() -> text(wallet, R.id.tv_user_wallet_userremaining).equals("70.0"));
        List<JsonObject> records = rowsOf("balanceRecords", "uid", u.getUid());
        assertEquals(2, records.size());
        // rowsOf keeps the backend's insertion order, so index 1 is the new withdrawal.
        JsonObject out = records.get(1);
        assertEquals(2, out.get("operationType").getAsInt());
        assertEquals(50.0, out.get("operationBalance").getAsDouble(), 0.001);
        assertEquals("wangwu@alipay.example", out.get("alipayAccount").getAsString());
        assertTrue(toasted("取钱成功"));
        // Position 0 now holds the withdrawal, so the list shows the newest record first.
        View newest = lv.getAdapter().getView(0, null, lv);
        assertTrue(shows(newest, "取款"));
        assertTrue(shows(newest, "- ￥50.0"));
    }
}
