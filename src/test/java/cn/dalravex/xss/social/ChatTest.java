/*
 * Drives private chat end to end against the test backend. A buyer starts a chat from a seller's
 * clothes page and sends a text from the conversation screen. Each side's chat center must then
 * list the other, and the seller sees an unread badge, opens the chat from the row and deletes it
 * through the row's back view. A second test removes a chat on the backend after the list has
 * loaded, and expects a toast and an unchanged list. The helpers count stored chat rows per user
 * and find the first view of a given type in a tree.
 */
package cn.dalravex.xss.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.ChatCenter;
import cn.dalravex.xss.activity.ConversationActivity;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.RongCloudEvent;

import com.google.gson.JsonObject;
import com.jauker.widget.BadgeView;

import io.rong.imkit.RongIM;

/** F4: a private message sent from the seller's page fills both chat lists; unread counts, opening and deleting a chat. */
public class ChatTest extends SocialBase {

    /** Logs u in and connects it to chat, as LoginActivity does. */
    private static void logInAndConnect(User u) {
        logIn(u);
        RongIM.connect(u.getRongyunToken(), null);
        RongCloudEvent.getInstance().setOtherListener();
    }

    /**
     * Counts the chitchats rows whose uid is the given user, that is, the chats that user has
     * stored. The result is 0 when there are none.
     */
    private static int chats(int uid) {
        int n = 0;
        for (JsonObject c : backend.rows("chitchats")) {
            if (c.get("uid").getAsInt() == uid) {
                n++;
            }
        }
        return n;
    }

    /**
     * Pre-order depth-first search. It returns v itself if it matches, otherwise the first match
     * among the children in child order, or null. The tests use it to take the conversation
     * screen's first EditText and first Button.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void messageFromSellersPageShowsInBothChatListsAndCanBeDeleted() {
        User seller = signUp("quinn");
        User me = signUp("rose");
        logInAndConnect(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertainClothesList.class);
        intent.putExtra("sellerUID", seller.getUid());
        CertainClothesList page = open(CertainClothesList.class, intent);
        // The seller page is ready once it has a list. The letter button should then start a chat
        // intent whose data URI names the seller's chat id as targetId.
        waitFor(() -> list(page) != null);
        click(page.findViewById(R.id.btn_certain_clothes_letter));
        Intent chat = next(page);
        assertEquals(seller.getRongyunId(), chat.getData().getQueryParameter("targetId"));

        ConversationActivity conversation = open(ConversationActivity.class, chat);
        EditText input = (EditText) find(conversation.getWindow().getDecorView(), EditText.class);
        input.setText("这件还有L码吗");
        // The first Button in the conversation's view tree is taken as the send button.
        click(find(conversation.getWindow().getDecorView(), Button.class));
        // Sending must create one chat row for each side: one owned by me and one owned by the
        // seller.
        waitFor(() -> chats(me.getUid()) == 1 && chats(seller.getUid()) == 1);

        ChatCenter mine = open(ChatCenter.class);
        ListView lv = (ListView) mine.findViewById(R.id.lv_chatcenter);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);   // the chat and the footer
        // With no convertView, getView builds a fresh row for position 0, the only chat, above the
        // footer.
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(shows(row, seller.getUname()));
        assertTrue(shows(row, "这件还有L码吗"));

        // the seller sees one unread message from me, and opens the chat from the list
        logInAndConnect(seller);
        ChatCenter theirs = open(ChatCenter.class);
        ListView tlv = (ListView) theirs.findViewById(R.id.lv_chatcenter);
        // ChatCenter loads its list in onCreate and again in onResume: both replies are in before the delete
        waitFor(() -> tlv.getAdapter() != null && tlv.getAdapter().getCount() == 2
                && new HttpUtil().getClient().getDispatcher().getRunningCallCount() == 0
                && new HttpUtil().getClient().getDispatcher().getQueuedCallCount() == 0);
        // The list is measured and laid out at 1080x1920 so that it creates child views. Without
        // this, getChildAt(0) would be null rather than the first chat's row.
        tlv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tlv.layout(0, 0, 1080, 1920);
        View first = tlv.getChildAt(0);
        assertTrue(shows(first, me.getUname()));
        // The badge reads "1" because me sent the seller exactly one message.
        assertEquals("1", ((BadgeView) find(first, BadgeView.class)).getText().toString());
        // The front view opens the conversation with me as the target. The back view, tapped
        // further on, deletes the chat.
        click(first.findViewById(R.id.swipelist_frontview));
        assertEquals(me.getRongyunId(), next(theirs).getData().getQueryParameter("targetId"));

        click(first.findViewById(R.id.swipelist_backview));
        // The delete removes only the seller's chat row and leaves the list with just its footer.
        // My own chat row stays, as the next line checks.
        waitFor(() -> chats(seller.getUid()) == 0 && tlv.getAdapter().getCount() == 1);
        assertEquals(1, chats(me.getUid()));
    }

    @Test
    public void deletingAChatThatIsGoneIsTold() {
        User a = signUp("sam");
        User b = signUp("tom");
        // The chat row is added directly through the add endpoint, with no message, so a has one
        // chat with b before the screen opens.
        post(UrlUtil.url_addChitchat, conn.addChitchat_map(a.getUid(), a.getToken(), String.valueOf(b.getUid())));
        logInAndConnect(a);
        ChatCenter center = open(ChatCenter.class);
        ListView lv = (ListView) center.findViewById(R.id.lv_chatcenter);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // deleted meanwhile on another device
        post(UrlUtil.url_deleteChitchat, conn.deleteChitchat_map(a.getUid(), a.getToken(), b.getUid()));
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        // Deleting the chat that the backend no longer has must give the toast and leave both the
        // chat row and the footer in the list.
        click(lv.getChildAt(0).findViewById(R.id.swipelist_backview));
        waitFor(() -> "已经删除或者不存在了呀".equals(toast()));
        assertEquals(2, lv.getAdapter().getCount());
    }
}
