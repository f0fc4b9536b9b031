/*
 * Tests UserWallet's record list against balance rows inserted straight into the backend: paging
 * by pulls from the bottom, a pull after a failed first load, the withdraw popup with no focused
 * view, and row views reused between a sale and a withdrawal. record() inserts one row per call
 * with fixed amounts; only the type and buyer name differ. The counts 10, 20 and 21 in the paging
 * test show pages of ten.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.Backend;
import backend.OrderApi;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.UserWallet;
import cn.dalravex.xss.model.User;

/** The wallet's paging, its withdraw popup without a focused view, and recycled record rows. */
public class WalletPagesTest extends OrdersBase {

    /**
     * Type 1 shows as a sale and type 2 as a withdrawal, as the reuse test relies on.
     */
    private static void record(User u, int type, String buyer) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", u.getUid());
        r.addProperty("afterBalance", 100.0);
        r.addProperty("operationBalance", 10.0);
        r.addProperty("operationType", type);
        r.addProperty("buyerId", 1);
        r.addProperty("buyerName", buyer);
        r.addProperty("clothesId", 1);
        r.addProperty("clothesImage", "c_front.png;d_front.png");
        r.addProperty("cname", "星空T恤");
        r.addProperty("createTime", "2016-03-01 10:00:00");
        backend.insert("balanceRecords", r);
    }

    private static ListView list(UserWallet w) {
        return (ListView) w.findViewById(R.id.lv_user_wallet_info);
    }

    private static void waitCount(UserWallet w, int n) {
        waitFor(() -> list(w).getAdapter() != null && list(w).getAdapter().getCount() == n);
    }

    /** A pull from the bottom, as the layout reports it. */
    private static void pullUp(UserWallet w) throws Exception {
        // Reads the layout's private listener field and calls it with BOTTOM directly, skipping
        // touch handling; renaming that field breaks every pull test.
        Field f = SwipyRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) f.get(w.findViewById(R.id.sfl_user_wallet)))
                .onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    @Test
    public void afterAWithdrawalReloadsTheNextPullAsksForPageTwo() throws Exception {
        User u = loggedIn();
        // 21 records load as 10, then 20, then 21 after two pulls.
        for (int i = 0; i < 21; i++) record(u, 1, "买家" + i);
        UserWallet w = open(UserWallet.class);
        waitCount(w, 10);
        pullUp(w);
        waitCount(w, 20);
        pullUp(w);
        waitCount(w, 21);
        // Reloading after a withdrawal goes back to the first page of 10, and the next pull must
        // fetch page two to reach 20.
        w.getCashSucess(); // what the withdraw popup calls once the money is out
        waitCount(w, 10);
        pullUp(w);
        waitCount(w, 20);
    }

    @Test
    public void aPullAfterAFailedFirstLoadIsDropped() throws Exception {
        loggedIn();
        backend.on("getBalanceRecordListByUid", req -> Backend.fail(500, "x"));
        UserWallet w;
        try {
            w = open(UserWallet.class);
            waitFor(() -> toasted("服务器开小差啦"));
        } finally {
            // The handlers are restored before the pull, so the pull could succeed; a null adapter
            // afterwards shows the screen ignored it.
            OrderApi.register(backend);
        }
        pullUp(w);
        // Waits for the progress dialog opened by the pull to close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(list(w).getAdapter());
    }

    @Test
    public void withdrawOpensWithNoFocusedView() {
        User u = loggedIn();
        record(u, 1, "买家小赵");
        UserWallet w = open(UserWallet.class);
        waitCount(w, 1);
        // Clears the focus so the withdraw popup must open without a focused view.
        shadowOf(w).setCurrentFocus(null);
        click(w, R.id.tv_user_wallet_getmoney);
        assertNotNull(popup());
    }

    @Test
    public void recycledRowsKeepNoOtherRecordsLookOrLinks() {
        User u = loggedIn();
        record(u, 1, "买家小赵");
        record(u, 2, "");
        UserWallet w = open(UserWallet.class);
        waitCount(w, 2);
        ListAdapter a = list(w).getAdapter();
        // Index 1 holds the sale inserted first, so the list shows records newest first.
        View row = a.getView(1, null, list(w)); // the sale
        a.getView(0, row, list(w)); // the same view now shows the withdrawal
        assertFalse(shows(row, "买家小赵"));
        assertFalse(shows(row, "购买者"));
        // On a withdrawal row neither tap may start another screen, which next(w) being null
        // confirms.
        row.findViewById(R.id.iv_user_wallet_listview_clothes).performClick();
        row.findViewById(R.id.tv_user_wallet_listview_buyersname).performClick();
        assertNull(next(w));
        a.getView(1, row, list(w)); // and the sale again
        // Rebinding to the sale must remove any color filter and show the buyer's name again.
        assertNull(((ImageView) row.findViewById(R.id.iv_user_wallet_listview_clothes)).getColorFilter());
        assertEquals("买家小赵", text(row, R.id.tv_user_wallet_listview_buyersname));
    }
}
