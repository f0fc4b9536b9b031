/*
 * Checks that a chat list row reused for a different conversation is fully rebound. The first peer
 * sends the user one text, and the adapter builds row 0 for that peer with the text and a visible
 * badge. The same view is then passed back for row 1, a peer who sent nothing, and must show that
 * peer's name, empty content and no visible badge.
 */
package cn.dalravex.xss.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.ChatListViewAdapter;
import cn.dalravex.xss.model.ChatListInfo;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Chat list rows reused for another peer. */
public class ChatRowsTest extends SocialBase {

    /**
     * Walks the tree depth-first and returns true as soon as any BadgeView in it is visible. A
     * hidden badge does not stop the search of its siblings, and a tree with no badge gives false.
     */
    private static boolean badgeShown(View v) {
        if (v instanceof BadgeView) {
            return v.getVisibility() == View.VISIBLE;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (badgeShown(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void recycledRowDropsThePreviousPeersPreviewAndBadge() {
        // The nanoTime suffixes keep the three chat ids apart from those used by other runs, so
        // leftover messages cannot reach these rows.
        String peer = "peer" + System.nanoTime(), quiet = "quiet" + System.nanoTime(), me = "me" + System.nanoTime();
        // Connecting as peer first makes peer the sender of the private text addressed to me.
        // Reconnecting as me means the adapter reads me's conversations.
        RongIM.connect(peer, null);
        RongIM.getInstance().getRongIMClient().sendMessage(
                Message.obtain(me, Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")));
        RongIM.connect(me, null);
        idle();
        // Both chats have an empty head and the same createTime. Only rongyunId ties row 0 to peer
        // and row 1 to quiet, who never sent anything.
        ChatListInfo chats = new Gson().fromJson("{\"chatList\":["
                + "{\"uname\":\"甲\",\"head\":\"\",\"rongyunId\":\"" + peer + "\",\"createTime\":\"2024-01-01 10:00:00\"},"
                + "{\"uname\":\"乙\",\"head\":\"\",\"rongyunId\":\"" + quiet + "\",\"createTime\":\"2024-01-01 10:00:00\"}]}",
                ChatListInfo.class);
        ChatListViewAdapter adapter = new ChatListViewAdapter(RuntimeEnvironment.getApplication(), chats);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        assertEquals("在吗", text(row, R.id.tv_chat_listview_content));
        assertTrue(badgeShown(row));

        // Passing the old row as convertView makes the adapter reuse it, so anything left from
        // peer that position 1 does not overwrite would still show.
        adapter.getView(1, row, parent);
        assertEquals("乙", text(row, R.id.tv_chat_listview_username));
        assertEquals("", text(row, R.id.tv_chat_listview_content));
        assertFalse(badgeShown(row));
    }
}
