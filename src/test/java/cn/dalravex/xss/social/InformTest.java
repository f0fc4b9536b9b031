/*
 * Tests the messages tab. A second user replies to, comments on, praises and orders my design and
 * follows me. The tab must then show a count of 1 for each of five kinds, and each entry must open
 * the notification list with its URL and TYPE extras. A praise row opens the clothes detail
 * screen, and the feed lists what others did. After viewing, a fresh tab shows the counts cleared.
 * Further tests cover entries tapped while logged out, an empty sell list and a stale token.
 */
package cn.dalravex.xss.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import com.google.gson.JsonObject;

import cn.dalravex.xss.activity.ChatCenter;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.ClothesField_Activity;
import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.MySelf_ClothesField;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.UrlUtil;

/** F3: the messages tab's unread counts, its four notification lists and the clothes-field feed. */
public class InformTest extends SocialBase {

    /**
     * Opens a new MainInterface and taps the clothes-field entry to bring up the messages tab.
     * Each call gives a fresh screen, which the read-state check relies on.
     */
    private static MainInterface messagesTab() {
        MainInterface main = open(MainInterface.class);
        click(main.findViewById(R.id.ll_inform_clothesfield));
        return main;
    }

    /**
     * A hidden count view reads as "", so an empty result means no unread items. A visible view
     * gives its text.
     */
    private static String count(MainInterface main, int id) {
        TextView tv = (TextView) main.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    /**
     * Gives the id of the last stored row in a table, here the comment just posted. An empty table
     * would throw on the index.
     */
    private static int lastId(String table) {
        List<JsonObject> rows = backend.rows(table);
        return rows.get(rows.size() - 1).get("id").getAsInt();
    }

    /** Opens the list that the row opens, and waits for its rows. */
    private static MySelf_ClothesField openList(MainInterface main, int row, String url, String type) {
        // The intent's URL and TYPE extras are checked before it opens the list, so each entry
        // proves which endpoint and type it requests.
        click(main.findViewById(row));
        Intent intent = next(main);
        assertEquals(MySelf_ClothesField.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("URL"));
        assertEquals(type, intent.getStringExtra("TYPE"));
        MySelf_ClothesField list = open(MySelf_ClothesField.class, intent);
        ListView lv = (ListView) list.findViewById(R.id.recylerview_inform_clothesfield);
        // Every list opened through here must hold exactly one item, and the screen must show the
        // intent's TITLE.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertTrue(shows(list, intent.getStringExtra("TITLE")));
        return list;
    }

    @Test
    public void countsListsAndFeedOfWhatOthersDid() {
        User me = signUp("ned");
        User buyer = signUp("oli");
        int mine = share(me, "花园");
        int theirs = share(buyer, "森林");
        // I comment on their clothes; they reply to me, comment on, praise and order mine, and follow me
        post(UrlUtil.url_addAssessing, conn.addAssessing_map(me.getUid(), me.getToken(), theirs, "好看"));
        // The reply targets my comment on the buyer's design and names me with "@", so it counts
        // as a reply to me.
        post(UrlUtil.url_replyAssessing, conn.replyAssessing(lastId("assessings"), buyer.getUid(), buyer.getToken(), "@" + me.getUname() + " 谢谢"));
        post(UrlUtil.url_addAssessing, conn.addAssessing_map(buyer.getUid(), buyer.getToken(), mine, "颜色很正"));
        post(UrlUtil.url_addPraise, conn.addPraise_map(buyer.getUid(), mine));
        // The quantity 2 and the size "L" in this order are what the sell list later shows as "L
        // x2".
        post(UrlUtil.url_saveOrder, conn.saveOrder_map(buyer.getUid(), buyer.getToken(), mine, "花园", 69f, 2, "1", "Android",
                "1", "小王", "13900000000", "北京", "100000", "0", "", "L", 59f, "精梳棉", "男款", ""));
        follow(buyer, me);
        logIn(me);

        MainInterface main = messagesTab();
        // Waiting on the reply count gives the tab time to load. Each of the five kinds was done
        // once in the setup, so each count is "1".
        waitFor(() -> count(main, R.id.tv_inform_reply_count).equals("1"));
        assertEquals("1", count(main, R.id.tv_inform_assessing_count));
        assertEquals("1", count(main, R.id.tv_inform_praise_count));
        assertEquals("1", count(main, R.id.tv_inform_sell_count));
        assertEquals("1", count(main, R.id.tv_inform_clothesfield_count));

        // TYPE runs from "1" to "4" for the reply, comment, praise and sell lists, each with its
        // own endpoint.
        assertTrue(shows(openList(main, R.id.ll_inform_reply, UrlUtil.url_getNotReadAssessingReplyList, "1"), "谢谢"));
        assertTrue(shows(openList(main, R.id.ll_inform_assessing, UrlUtil.url_getNotReadClothesAssessingList, "2"), "颜色很正"));
        MySelf_ClothesField praises = openList(main, R.id.ll_inform_praise, UrlUtil.url_getNotReadClothesPraiseList, "3");
        assertTrue(shows(praises, buyer.getUname()));
        assertTrue(shows(openList(main, R.id.ll_inform_sell, UrlUtil.url_getClothesBuyInfoDynamicMessageList, "4"), "L x2"));

        ListView lv = (ListView) praises.findViewById(R.id.recylerview_inform_clothesfield);
        // A praise row opens the praised clothes' detail screen, passing my design's id under
        // CLOTHESCID.
        click(lv.getAdapter().getView(0, null, lv));
        Intent detail = next(praises);
        assertEquals(ClothesDetailActivty.class.getName(), detail.getComponent().getClassName());
        assertEquals(mine, detail.getIntExtra("CLOTHESCID", -1));

        click(main.findViewById(R.id.ll_inform_field));
        Intent feed = next(main);
        assertEquals(ClothesField_Activity.class.getName(), feed.getComponent().getClassName());
        ClothesField_Activity field = open(ClothesField_Activity.class, feed);
        ListView flv = (ListView) field.findViewById(R.id.lv_clothesfield);
        // The feed holds two entries: one naming the buyer, then one naming 花园, my design.
        waitFor(() -> flv.getAdapter() != null && flv.getAdapter().getCount() == 2);
        assertTrue(shows(flv.getAdapter().getView(0, null, flv), buyer.getUname()));
        assertTrue(shows(flv.getAdapter().getView(1, null, flv), "花园"));

        // what was seen is read: back on the tab the counts are gone
        MainInterface again = messagesTab();
        // The counts clear only after a fresh tab loads, so the wait covers that load. The sell
        // count is then checked without waiting.
        waitFor(() -> count(again, R.id.tv_inform_clothesfield_count).isEmpty()
                && count(again, R.id.tv_inform_reply_count).isEmpty());
        assertEquals("", count(again, R.id.tv_inform_sell_count));

        click(again.findViewById(R.id.ll_inform_chat));
        assertEquals(ChatCenter.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void loggedOutTabOpensNothing() {
        logIn(null);
        MainInterface main = messagesTab();
        click(main.findViewById(R.id.ll_inform_praise));
        // With no stored user, the entry shows the login toast and starts no screen.
        assertEquals("请登录", toast());
        assertNull(next(main));
    }

    @Test
    public void emptyListAndExpiredLoginAreTold() {
        User me = signUp("pam");
        logIn(me);
        MainInterface main = messagesTab();
        click(main.findViewById(R.id.ll_inform_sell));
        Intent intent = next(main);
        // Nobody ordered pam's clothes, so the sell list is empty and the screen reports this in a
        // toast.
        open(MySelf_ClothesField.class, intent);
        waitFor(() -> "没有人买你的衣服喔".equals(toast()));

        // signing in again elsewhere makes the stored token stale
        post(UrlUtil.url_registerByOtherWay, conn.registerByOtherWay_map("qq-" + me.getUname(), me.getUname(), "1", "", "QQ", "Android"));
        // Reopening with the same intent once the token is stale gives the login-timeout toast
        // instead.
        open(MySelf_ClothesField.class, intent);
        waitFor(() -> "登录超时,请重新登录".equals(toast()));
    }
}
