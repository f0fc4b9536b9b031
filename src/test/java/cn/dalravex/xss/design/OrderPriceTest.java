/*
 * Orders a design in ClothesOrderConfirm and checks what happens when two row changes race. Adding
 * a row asks for a price for two rows, then deleting it at once asks again. The total and the item
 * count must still show one row at 49.0 after both replies are in.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalravex.xss.activity.ClothesOrderConfirm;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.DesignImageControl;

/** E1 order a design: a price reply that comes after its rows changed. */
public class OrderPriceTest extends DesignBase {

    @Test
    public void aPriceReplyForRowsSinceDeletedIsDropped() throws Exception {
        DesignImageControl d = new DesignImageControl();
        d.setUser(loggedIn());
        d.setCurrentSelecStyle("tshirt_woman");
        d.setClothes_color("#FFFFFF");
        d.setBackground_color("#FFFFFF");
        d.setMaterial("莱卡棉");
        d.setPrintTech("转印");
        d.setClothesprice(49f);
        ClothesOrderConfirm a = open(ClothesOrderConfirm.class,
                new Intent(RuntimeEnvironment.getApplication(), ClothesOrderConfirm.class).putExtra("designImageControl", d));
        // Waits for the first total to arrive for the single row: one item at 49.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_clothes_order_confirm_totalprice).equals("49.0"));

        a.addItem("男款", "M", 1, 49f);             // priced for two rows ...
        a.delteItem(1);                             // ... while the row goes again
        Thread.sleep(1000);                         // both replies are in
        later(100);
        // The reply priced for two rows is dropped, so the total and the count still show one row.
        assertEquals("49.0", text(a.getWindow().getDecorView(), R.id.tv_clothes_order_confirm_totalprice));
        assertEquals("共1件", text(a.getWindow().getDecorView(), R.id.tv_clothes_order_confirm_totalnumber));
    }
}
