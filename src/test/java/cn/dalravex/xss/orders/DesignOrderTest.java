/*
 * Drives the design order screen against the test backend: design() builds the DesignImageControl
 * that confirm() passes to ClothesOrderConfirm in its intent, with preview files written into the
 * app's cache directory. The tests then tap through item rows, a coupon, back printing, the
 * address screen, payment and sharing. Each result is checked on screen and in backend state:
 * uploaded files through HTTP by stored(), and order, item and clothes rows through the shared row
 * helpers. Every file name carries the user id, so one test's files and rows are never confused
 * with another user's.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import cn.dalravex.xss.activity.ChangeUserAdress;
import cn.dalravex.xss.activity.ClothesOrderConfirm;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.DesignImageControl;
import cn.dalravex.xss.model.User;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** E1 order a design (ClothesOrderConfirm, upload, pay) and E2 share it. */
public class DesignOrderTest extends OrdersBase {

    /** The design the studio hands over (its previews saved as files), named after the user. */
    private static DesignImageControl design(User u, File dir) throws IOException {
        // The clothes price 49 is what one piece costs on the confirm screen, as the first total
        // of 49.0 shows.
        DesignImageControl d = new DesignImageControl();
        d.setUser(u);
        d.setCurrentSelecStyle("tshirt_woman");
        d.setClothes_color("#FFFFFF");
        d.setBackground_color("#FFFFFF");
        d.setMaterial("莱卡棉");
        d.setPrintTech("转印");
        d.setCustomName("月亮T恤");
        d.setCustomIntro("夜里的月亮");
        d.setIsPrivate(false);
        d.setTagList(Arrays.asList("月亮"));
        d.setClothesprice(49f);
        d.setCustomPrice(99f);
        // Prefix shared by all four image names; for uid 7 the front garment becomes u7_cf.png.
        String p = "u" + u.getUid() + "_";
        d.setClothes_name_front(p + "cf.png");
        d.setClothes_name_back(p + "cb.png");
        d.setDesign_name_front(p + "df.png");
        d.setDesign_name_back(p + "db.png");
        // The garment previews and the back design are written now, so uploading them finds real
        // files.
        d.setClothes_front_file_path(png(dir, p + "cf.png"));
        d.setClothes_back_file_path(png(dir, p + "cb.png"));
        // Only the path is set and nothing is written here, so the share test can make the front
        // design's upload fail and then create the file.
        d.setDesign_front_file_path(new File(dir, p + "df.png").getPath()); // made later by the test
        d.setDesign_back_file_path(png(dir, p + "db.png"));
        return d;
    }

    /**
     * Creates or overwrites the file with eight fixed bytes and returns its path; callers need
     * only a file that exists and is not empty.
     */
    private static String png(File dir, String name) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        return f.getPath();
    }

    /**
     * True only when the backend answers 200 for the name under files/myclothes-products/, so it
     * shows which uploads actually arrived.
     */
    private static boolean stored(String name) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "files/myclothes-products/" + name).openConnection();
        return c.getResponseCode() == 200;
    }

    /**
     * setup() takes the screen through create, start and resume, so its first price load starts
     * before the test reads anything.
     */
    private static ActivityController<ClothesOrderConfirm> confirm(DesignImageControl d) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClothesOrderConfirm.class);
        intent.putExtra("designImageControl", d);
        return Robolectric.buildActivity(ClothesOrderConfirm.class, intent).setup();
    }

    /** Adds a row through the item popup: style, size, count. */
    private static void addRow(ClothesOrderConfirm a, int style, int size, int adds) {
        // popup() returns whichever popup window was shown last, so it must be read right after
        // this tap opens the item popup.
        click(a, R.id.iv_clothes_order_confirm_addclothesitem);
        View item = popup();
        ((RadioButton) item.findViewById(style)).setChecked(true);
        ((RadioButton) item.findViewById(size)).setChecked(true);
        // Each tap adds one piece to the row; with adds of 1 the row holds two, since 147 − 49 =
        // 98 = 2 × 49.
        for (int i = 0; i < adds; i++) click(item, R.id.iv_popupwindow_order_item_add);
        click(item, R.id.tv_popupwindow_order_item_save);
    }

    /**
     * rowsOf keeps the backend's insertion order, so the last match is the newest clothes row;
     * null when the user has none.
     */
    private static JsonObject clothesOf(User u) {
        List<JsonObject> clothes = rowsOf("clothes", "uid", u.getUid());
        return clothes.isEmpty() ? null : clothes.get(clothes.size() - 1);
    }

    @Test
    public void rowsCouponBackSideAddressThenAnUnpaidOrder() throws Exception {
        User u = loggedIn();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        DesignImageControl d = design(u, dir);
        ActivityController<ClothesOrderConfirm> c = confirm(d);
        ClothesOrderConfirm a = c.get();
        // The price arrives asynchronously, so the test waits for it: one piece at 49.
        waitFor(() -> text(a, R.id.tv_clothes_order_confirm_totalprice).equals("49.0"));

        addRow(a, R.id.rb_popupwindow_order_item_male, R.id.rb_popupwindow_order_item_m, 1);
        // 49 + 2 × 49 = 147 across three pieces.
        waitFor(() -> text(a, R.id.tv_clothes_order_confirm_totalprice).equals("147.0"));
        assertEquals("共3件", text(a, R.id.tv_clothes_order_confirm_totalnumber));

        click(a, R.id.iv_clothes_order_confirm_use_coupon);
        type(a, R.id.et_dialog_use_coupon_content, "XSS5");
        click(a, R.id.tv_dialog_use_coupon_use);
        // The coupon takes 5 off, 147 − 5 = 142, while the original price stays at 147.
        waitFor(() -> text(a, R.id.tv_clothes_order_confirm_totalprice).equals("142.0"));
        assertEquals("147.0", text(a, R.id.tv_clothes_order_confirm_oriprice));

        // printing the back clears the rows; one row again
        click(a, R.id.sb_clothes_order_confirm_print_back);
        waitFor(() -> text(a, R.id.tv_clothes_order_confirm_totalprice).equals("0.0"));
        addRow(a, R.id.rb_popupwindow_order_item_female, R.id.rb_popupwindow_order_item_l, 0);
        // One piece at 49 minus the still-applied coupon of 5 gives 44.
        waitFor(() -> text(a, R.id.tv_clothes_order_confirm_totalprice).equals("44.0"));

        // no address yet: the back side's images go up, then the screen asks for an address
        click(a, R.id.tv_clothes_order_confrim_buy);
        // The buy tap uploads before it checks the address, so only the back garment and back
        // design must be stored, and the front garment must not be.
        waitFor(() -> toasted("请填写地址"));
        assertTrue(stored("u" + u.getUid() + "_cb.png") && stored("u" + u.getUid() + "_db.png"));
        assertTrue(!stored("u" + u.getUid() + "_cf.png"));

        click(a, R.id.iv_clothes_order_confirm_editAddress);
        ChangeUserAdress edit = open(ChangeUserAdress.class, next(a, ChangeUserAdress.class));
        type(edit, R.id.et_change_user_address_name, "王五");
        type(edit, R.id.et_change_user_address_phone, "13912345678");
        type(edit, R.id.et_change_user_address_zipcode, "100000");
        type(edit, R.id.et_change_user_address_area, "北京市 海淀区");
        type(edit, R.id.et_change_user_address_detail, "中关村大街1号");
        click(edit, R.id.ll_titlebar_right);
        waitFor(edit::isFinishing);
        // Takes the screen through the calls it gets when it comes back to the front; the wait
        // below shows it then shows the saved address.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(a, R.id.tv_clothes_info_confirm_address).equals("北京市 海淀区 中关村大街1号"));

        click(a, R.id.tv_clothes_order_confrim_buy);
        // The latest popup could still be the item popup, so the wait also requires the WeChat
        // radio button that only the pay popup has.
        waitFor(() -> popup() != null && popup().findViewById(R.id.rb_popupwindow_pay_wechat) != null);
        View pay = popup();
        assertEquals("￥44.0", text(pay, R.id.tv_popupwindow_pay_price));
        ((RadioButton) pay.findViewById(R.id.rb_popupwindow_pay_wechat)).setChecked(true);
        click(pay, R.id.tv_popupwindow_pay_confirm);
        waitFor(() -> orders(u).size() == 1);
        // Runs the main looper's remaining work so the activity start triggered by the order is
        // recorded before next() reads it.
        idle();
        // next() asserts the started component is the pay entry activity; its result extra is
        // expected to carry -2.
        assertEquals(-2, next(a, WXPayEntry).getIntExtra("_wxapi_baseresp_errcode", 0));

        JsonObject order = orders(u).get(0);
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertEquals(44.0, order.get("orderTotalPrice").getAsDouble(), 0.001);
        assertEquals("XSS5", order.get("couponNumber").getAsString());
        JsonObject item = items(order).get(0);
        assertEquals("女款", item.get("genderType").getAsString());
        assertEquals("L", item.get("clothesSize").getAsString());
        assertEquals(1, item.get("clothesQuantity").getAsInt());
        JsonObject clothes = clothesOf(u);
        // the back print names the back garment and the back design
        assertEquals("u" + u.getUid() + "_cb.png;u" + u.getUid() + "_db.png", clothes.get("imageurl").getAsString());
        assertEquals("1", clothes.get("sidePrinting").getAsString());
        assertEquals(1, clothes.get("privacy").getAsInt());
    }

    @Test
    public void failedUploadStopsTheShareUntilTheImagesAreUp() throws Exception {
        User u = loggedIn();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        DesignImageControl d = design(u, dir);
        // lastPost is static and survives other tests, so it is cleared to make the null check
        // below mean this test shared nothing.
        OnekeyShare.lastPost = null;
        ClothesOrderConfirm a = confirm(d).get();
        waitFor(() -> text(a, R.id.tv_clothes_order_confirm_totalprice).equals("49.0"));

        // the front design's file is missing: the upload fails and nothing is shared
        click(a, R.id.iv_toorbar_editpicture_right);
        // The toolbar tap starts the share upload; the front design's file is still absent, so the
        // failure toast is expected.
        waitFor(() -> toasted("图片上传失败，请重试"));
        // Waits briefly so a late upload result or share would appear before the two null checks
        // below.
        later();
        assertNull(clothesOf(u));
        assertNull(OnekeyShare.lastPost);

        // With the front design now on disk, the same tap succeeds and shares.
        png(dir, "u" + u.getUid() + "_df.png");
        click(a, R.id.iv_toorbar_editpicture_right);
        waitFor(() -> OnekeyShare.lastPost != null);
        JsonObject clothes = clothesOf(u);
        assertEquals("u" + u.getUid() + "_cf.png;u" + u.getUid() + "_df.png", clothes.get("imageurl").getAsString());
        assertEquals("正面", clothes.get("sidePrinting").getAsString());
        // The shared link is the backend URL plus share/clothes/ and the new clothes row's id.
        assertEquals(backend.url() + "share/clothes/" + clothes.get("id").getAsInt(), OnekeyShare.lastPost.get("url"));
    }

    /** Gives the uploads a moment to report anything further. */
    private static void later() throws InterruptedException {
        // 300 ms sleep, then idle() runs whatever the uploads posted to the main looper.
        Thread.sleep(300);
        idle();
    }
}
