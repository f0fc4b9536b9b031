/*
 * Drives the actions at the bottom of the clothes detail screen. A comment is sent, first empty
 * and then with text, and a reply is made through the comment list. The share button must hand a
 * title and link to the share sheet. An add-to-cart is tried before and after a style and a size
 * are chosen. Each action is checked both on screen and in the backend's stored rows.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.popupwindow.PopupAddInCart;
import cn.dalravex.xss.view.popupwindow.PopupComment;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** C8 comment and reply, C9 share, C10 add to cart, all from the clothes detail. */
public class DetailActionsTest extends HomeAppTest {

    /** The popup that a tap on the view opens once the login check has answered. */
    private static PopupWindow openPopup(final View button, final Class<? extends PopupWindow> cls) {
        // Taps until the popup shows, because a tap before the login check answers opens nothing.
        waitFor(() -> {
            button.performClick();
            idle();
            PopupWindow p = popup();
            return cls.isInstance(p) && p.isShowing();
        });
        return popup();
    }

    private static void send(PopupWindow comment, String text) throws InterruptedException {
        Thread.sleep(600); // the OK button ignores taps within 500 ms of the last one
        ((EditText) comment.getContentView().findViewById(R.id.et_comment_popup_content)).setText(text);
        comment.getContentView().findViewById(R.id.tv_comment_popup_OK).performClick();
    }

    @Test
    public void commentThenReplyToIt() throws Exception {
        User me = signIn("评论的人");
        final int id = share(register("被评论卖家"), "评论T恤", "", false);
        ClothesDetailActivty a = DetailTest.open(id).get();
        DetailTest.loaded(a);
        final ListView comments = (ListView) a.findViewById(R.id.lv_clothesdetail_comment);

        PopupWindow comment = openPopup(a.findViewById(R.id.iv_clothesdetail_bottom_comment), PopupComment.class);
        // An empty comment is refused with a toast, and the popup stays open for another try.
        send(comment, "");
        waitFor(() -> "数据不合法哟".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comment.isShowing());

        send(comment, "颜色很好看");
        // The comment list growing to one row is the sign that the send went through and the popup
        // closed.
        waitFor(() -> comments.getAdapter().getCount() == 1);
        assertTrue(!comment.isShowing());
        JsonObject first = backend.find("assessings", "clothesId", id);
        assertEquals("颜色很好看", first.get("content").getAsString());
        assertEquals(me.getUid(), first.get("uid").getAsInt());

        // Tapping the first comment opens a new comment popup for a reply, and its hint names the
        // author being answered.
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        PopupWindow reply = popup();
        assertTrue(reply instanceof PopupComment && reply != comment);
        assertEquals("@评论的人", ((EditText) reply.getContentView().findViewById(R.id.et_comment_popup_content)).getHint().toString());
        send(reply, "谢谢");
        waitFor(() -> comments.getAdapter().getCount() == 2);
        // The stored reply is the "@author " prefix plus the typed text, and its replyAid links it
        // to the first comment's id.
        assertEquals(1, count("assessings", "content", "@评论的人 谢谢"));
        assertEquals(first.get("id").getAsInt(), backend.find("assessings", "content", "@评论的人 谢谢").get("replyAid").getAsInt());
    }

    @Test
    public void shareOpensTheShareSheet() {
        int id = share(register("分享卖家"), "分享T恤", "", false);
        ClothesDetailActivty a = DetailTest.open(id).get();
        DetailTest.loaded(a);
        // The last post is cleared so that the wait below can only end on the post made by this
        // tap.
        OnekeyShare.lastPost = null;
        a.findViewById(R.id.iv_toorbar_editpicture_right).performClick();
        waitFor(() -> OnekeyShare.lastPost != null);
        assertEquals("分享T恤", OnekeyShare.lastPost.get("title"));
        // The shared link is the backend's share path followed by the clothes id.
        assertEquals(backend.url() + "share/clothes/" + id, OnekeyShare.lastPost.get("url"));
    }

    @Test
    public void addToCartAfterChoosingStyleAndSize() throws Exception {
        final User me = signIn("买家");
        int id = share(register("购物车卖家"), "购物车T恤", "", false);
        ClothesDetailActivty a = DetailTest.open(id).get();
        DetailTest.loaded(a);
        PopupWindow cart = openPopup(a.findViewById(R.id.btn_clothes_detail_addcart), PopupAddInCart.class);
        View v = cart.getContentView();
        assertEquals("购物车T恤", text(v, R.id.tv_popupwindow_addincart_name));
        assertEquals("￥ 59.0", text(v, R.id.tv_popupwindow_addincart_price));

        // nothing is sent before a style and a size are chosen
        v.findViewById(R.id.tv_popupwindow_addincart_save).performClick();
        later(300);
        // With no style or size chosen, no cart row is written for this user.
        assertEquals(0, count("shoppingCarts", "userID", me.getUid()));

        v.findViewById(R.id.rb_popupwindow_addincart_male).performClick();
        v.findViewById(R.id.rb_popupwindow_addincart_m).performClick();
        // The add button raises the quantity from the starting 1 to 2, as the next line shows.
        v.findViewById(R.id.iv_popupwindow_addincart_add).performClick();
        assertEquals("2", text(v, R.id.et_popupwindow_addincart_number));
        v.findViewById(R.id.tv_popupwindow_addincart_save).performClick();
        waitFor(() -> count("shoppingCarts", "userID", me.getUid()) == 1);
        JsonObject row = backend.find("shoppingCarts", "userID", me.getUid());
        assertEquals(id, row.get("clothesId").getAsInt());
        // The male style and the M size are stored as the size "M", the gender "男款" and a quantity
        // of 2.
        assertEquals("M", row.get("clothesSize").getAsString());
        assertEquals("男款", row.get("genderType").getAsString());
        assertEquals(2, row.get("clothesQuantity").getAsInt());
        // The popup closes only after the save has succeeded.
        waitFor(() -> !cart.isShowing());
    }
}
