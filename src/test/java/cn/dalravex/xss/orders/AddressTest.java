/*
 * Fills in the ChangeUserAdress form and saves it from the title bar's right button, then checks
 * the backend's shippingAddresses table. A bad phone number is refused with a toast and nothing
 * stored. A valid form stores one row and finishes with RESULT_OK. Reopening the screen fills the
 * form from that row, and saving again changes the same row instead of adding another.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import cn.dalravex.xss.activity.ChangeUserAdress;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;

/** E8 shipping address: ChangeUserAdress → getShippingAddressByUsers, addShippingAddress / updateShippingAddress. */
public class AddressTest extends OrdersBase {

    /**
     * Opens a fresh screen for each call, types all five fields and taps save; the caller checks
     * the outcome.
     */
    private static ChangeUserAdress fill(String phone, String detail) {
        ChangeUserAdress a = open(ChangeUserAdress.class);
        type(a, R.id.et_change_user_address_name, "王五");
        type(a, R.id.et_change_user_address_phone, phone);
        type(a, R.id.et_change_user_address_zipcode, "100000");
        type(a, R.id.et_change_user_address_area, "北京市 海淀区");
        type(a, R.id.et_change_user_address_detail, detail);
        click(a, R.id.ll_titlebar_right);
        return a;
    }

    @Test
    public void wrongPhoneIsRefusedThenAddressIsAddedAndUpdated() {
        User u = loggedIn();
        ChangeUserAdress bad = fill("12345", "中关村大街1号");
        // "12345" fails the phone check, so the toast appears and no request stores a row.
        assertEquals("请重新确认信息是否准确", toast());
        assertTrue(rowsOf("shippingAddresses", "uid", u.getUid()).isEmpty());

        ChangeUserAdress a = fill("13912345678", "中关村大街1号");
        // The screen finishes only after the save is answered, so the wait comes before the table
        // is read.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<JsonObject> rows = rowsOf("shippingAddresses", "uid", u.getUid());
        assertEquals(1, rows.size());
        // The stored address joins the area and the detail with ";;".
        assertEquals("北京市 海淀区;;中关村大街1号", rows.get(0).get("address").getAsString());

        ChangeUserAdress again = open(ChangeUserAdress.class);
        // The form is filled from the stored address asynchronously, so the test waits for the
        // detail text.
        waitFor(() -> text(again, R.id.et_change_user_address_detail).equals("中关村大街1号"));
        assertEquals("13912345678", text(again, R.id.et_change_user_address_phone));
        type(again, R.id.et_change_user_address_detail, "中关村大街2号");
        click(again, R.id.ll_titlebar_right);
        waitFor(again::isFinishing);
        rows = rowsOf("shippingAddresses", "uid", u.getUid());
        // Still one row after the second save, so the existing address was updated.
        assertEquals(1, rows.size());
        assertEquals("北京市 海淀区;;中关村大街2号", rows.get(0).get("address").getAsString());
    }
}
