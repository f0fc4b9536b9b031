/*
 * Drives ClothesInfoConfirm with the intent the studio would send after saving a design.
 * fromStudio writes four white pictures and names them under the user's uid. The main test steps
 * through several checks in order: the price buttons and the reset of an out-of-bounds typed
 * price, the name and intro messages, the duplicate-tag toast and the five-tag limit. It ends by
 * checking the DesignImageControl handed to ClothesOrderConfirm. A second test uses a stale token
 * and expects the screen to close with a network error toast.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cn.dalravex.xss.activity.ClothesInfoConfirm;
import cn.dalravex.xss.activity.ClothesOrderConfirm;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.DesignImageControl;
import cn.dalravex.xss.model.User;

/** D10 confirm the clothes info: price within its bounds, name and intro checks, privacy, tags. */
public class InfoTest extends DesignBase {

    /** The intent the studio sends once it has saved a design (see NextTest). */
    static Intent fromStudio(User user) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "MyClothes");
        // The last key is spelled paht, as the screens read it, so it must stay that way.
        String[] keys = {"CImage_preview_path", "CImage_preview_back_path", "CImage_design_path", "CImage_design_back_paht"};
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClothesInfoConfirm.class);
        for (String key : keys) {
            // Previews are written as .jpg and designs as .png. The file is named with the prefix
            // .designdata, and the plain name goes under the matching _name key, for example
            // CImage_design_back_paht becomes CImage_design_back_name.
            String name = user.getUid() + key + (key.contains("preview") ? ".jpg" : ".png");
            i.putExtra(key, picture(new File(dir, ".designdata" + name), 160, 160, Color.WHITE).getPath());
            i.putExtra(key.replace("_path", "_name").replace("_paht", "_name"), name);
        }
        i.putExtra("loginUser", user);
        i.putExtra("CImage_clothes_color", "#FFFFFF");
        i.putExtra("Clothes_style", "tshirt_man");
        i.putExtra("Clothes_background_color", "#B2ADAC");
        return i;
    }

    static String price(ClothesInfoConfirm info) {
        return ((EditText) info.findViewById(R.id.et_clothes_info_confrim_price)).getText().toString();
    }

    /** Opens the tag dialog and waits for the server's labels. */
    static RecyclerView tags(ClothesInfoConfirm info) {
        click(info, R.id.iv_clothes_info_confrim_addtag);
        // A one-element array holds the found list because the lambda cannot assign a local
        // variable.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            later(100);
            list[0] = find(info.getWindow().getDecorView(), RecyclerView.class);
            // More than one child means the server's labels have arrived, not just a single row.
            return list[0] != null && list[0].getChildCount() > 1;
        });
        return list[0];
    }

    @Test
    public void priceNameIntroAndTagsAreCheckedThenTheOrderOpens() throws Exception {
        ClothesInfoConfirm info = open(ClothesInfoConfirm.class, fromStudio(loggedIn()));
        waitFor(() -> { later(100); return price(info).equals("49.0"); });    // 39 + 10 (转印), white: no plate
        click(info, R.id.iv_clothes_info_confrim_add);
        // Add raises the price by one, from 49.0 to 50.0.
        assertEquals("50.0", price(info));
        click(info, R.id.iv_clothes_info_confrim_reduce);
        assertEquals("50.0", price(info));                                      // not down to the base price
        type(info, R.id.et_clothes_info_confrim_price, "146");
        click(info, R.id.iv_clothes_info_confrim_add);
        assertEquals("146.0", price(info));                                     // 3 × 49 is the top
        EditText priceField = (EditText) info.findViewById(R.id.et_clothes_info_confrim_price);
        // The field is focused before 500 is set, so moving focus to the name field makes it lose
        // focus, and that is when the out-of-range value is put back to 49.0.
        priceField.requestFocus();
        priceField.setText("500");
        info.findViewById(R.id.et_clothes_info_confirm_name).requestFocus();
        assertEquals("49.0", price(info));                                      // reset, and not sent (below)

        click(info, R.id.tv_clothes_info_confirm_next);
        // With the name empty, next shows the name prompt. Each later(1500) lets time pass before
        // the next attempt.
        assertTrue(shows(info, "请为你的作品取个合适的名字吧"));
        later(1500);
        // A twenty-character name is refused as too long.
        type(info, R.id.et_clothes_info_confirm_name, "一二三四五六七八九十一二三四五六七八九十");
        click(info, R.id.tv_clothes_info_confirm_next);
        assertTrue(shows(info, "名字太长了呀"));
        later(1500);
        type(info, R.id.et_clothes_info_confirm_name, "夏日海风");
        click(info, R.id.tv_clothes_info_confirm_next);
        assertTrue(shows(info, "请为你的作品写个合适的介绍吧"));
        later(1500);

        click(tags(info).getChildAt(1).findViewById(R.id.tv_gridview_popup_add_tag2));   // 复古
        // The dialog is opened again for each tag, since adding one closes it.
        tags(info);
        type(info, R.id.et_popupwindow_add_tag_name, "街拍");
        click(info, R.id.tv_popupwindow_add_tag_confrim);
        tags(info);
        type(info, R.id.et_popupwindow_add_tag_name, "街拍");
        click(info, R.id.tv_popupwindow_add_tag_confrim);
        // A second 街拍 is refused with a toast and not added twice.
        assertEquals("添加重复标签", ShadowToast.getTextOfLatestToast());
        click(tags(info).getChildAt(0).findViewById(R.id.tv_gridview_popup_add_tag_activity_add));  // 毕业季
        // Three added tags plus the two the row already held (分享 and 另类, see the list below) make
        // five.
        assertEquals(5, ((LinearLayout) info.findViewById(R.id.ll_clothes_info_confirm_tag)).getChildCount());
        click(info, R.id.iv_clothes_info_confrim_addtag);
        assertTrue(shows(info, "最多只能添加5个标签"));

        click(info, R.id.sb_clothes_info_confirm_private);                     // private: no intro needed
        later(500);
        click(info, R.id.tv_clothes_info_confirm_next);
        Intent order = next(info);
        assertEquals(ClothesOrderConfirm.class.getName(), order.getComponent().getClassName());
        DesignImageControl d = (DesignImageControl) order.getSerializableExtra("designImageControl");
        // The 500 typed earlier was reset, so both the custom price and the clothes price reach
        // the order as 49.
        assertEquals(49f, d.getCustomPrice(), 0.001);
        assertEquals(49f, d.getClothesprice(), 0.001);
        assertTrue(d.isPrivate());
        assertEquals("夏日海风", d.getCustomName());
        assertEquals(Arrays.asList("分享", "另类", "复古", "街拍", "毕业季"), d.getTagList());
        assertEquals("转印", d.getPrintTech());
        assertEquals("莱卡棉", d.getMaterial());
    }

    @Test
    public void anExpiredLoginClosesTheScreen() throws Exception {
        User user = loggedIn();
        user.setToken("stale");
        ClothesInfoConfirm info = open(ClothesInfoConfirm.class, fromStudio(user));
        // Polls until the screen finishes, because the reply for the stale token comes back
        // asynchronously.
        waitFor(() -> { later(100); return info.isFinishing(); });
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }
}
