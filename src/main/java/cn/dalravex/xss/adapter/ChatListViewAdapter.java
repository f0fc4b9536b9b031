/*
 * Renders the chat list, one row per entry of the ChatListInfo given at construction. getView
 * inflates or recycles a row and lets xUtils inject the four annotated view fields onto it. It
 * then fills avatar, name, formatted time, a preview of the latest RongIM private message and an
 * unread badge. The injected views and the badge are instance fields, so they point at whichever
 * row getView bound last and are valid only within a single getView call.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.ChatListInfo;
import cn.dalravex.xss.util.SystemUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ChatListViewAdapter extends BaseAdapter {

    /**
     * Source of the rows; when it is null, getCount reports zero items and getItem returns null.
     */
    private ChatListInfo chatlist;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * ViewUtils.inject rebinds these fields on every getView call, so they belong to the row
     * currently being built rather than to a fixed row.
     */
    @ViewInject(R.id.iv_chat_listview_head)
    private SimpleDraweeView iv_head;
    @ViewInject(R.id.tv_chat_listview_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_chat_listview_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_chat_listview_time)
    private TextView tv_time;
    /**
     * Scratch values overwritten on each getView call; they carry nothing from one row to the
     * next.
     */
    private String data;
    private MessageContent messageContent;
    private BadgeView badge;
    private int unreadMessage;

    public ChatListViewAdapter(Context context, ChatListInfo chatlist) {
        this.context = context;
        this.chatlist = chatlist;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return chatlist != null ? chatlist.getChatList().size() : 0;
    }

    public Object getItem(int i) {
        return chatlist != null ? chatlist.getChatList().get(i) : null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chat_listview, null);
            // Each row keeps one badge, so a recycled row reuses it and can hide it again.
            convertView.setTag(R.id.iv_chat_listview_head, new BadgeView(convertView.getContext()));
        }
        // Injection must come before any view field is touched, or the fields would still
        // reference the previously bound row.
        ViewUtils.inject(this, convertView);
        // Formats the entry's creation time with SystemUtil.getStandardDate; the text is shown in
        // the time field further down.
        data = SystemUtil.getStandardDate(chatlist.getChatList().get(position).getCreateTime());
        badge = (BadgeView) convertView.getTag(R.id.iv_chat_listview_head);
        // The colour is reapplied on every bind, so a badge taken from a recycled row keeps the
        // red background resource.
        badge.setBackgroundResource(R.color.myclothes_systemred);
        // The preview comes from the RongIM client's stored private conversation, looked up by the
        // peer's rongyun id. Text shows its content, while image and voice messages show a
        // placeholder tag. Any other case shows no preview.
        tv_content.setText("");
        // This synchronous client lookup runs once per bind, keyed by the same rongyun id used for
        // the unread count below.
        Conversation conversation = RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE,
                chatlist.getChatList().get(position).getRongyunId());
        if (conversation == null) {
        } else if (conversation.getLatestMessage() instanceof TextMessage){
            TextMessage text = (TextMessage) conversation.getLatestMessage();
            tv_content.setText(text.getContent());
        } else if (conversation.getLatestMessage() instanceof ImageMessage){
            tv_content.setText("[图片]");
        }
        else if (conversation.getLatestMessage() instanceof VoiceMessage){
            tv_content.setText("[语音]");
        }
        iv_head.setImageURI(Uri.parse(chatlist.getChatList().get(position).getHead()));
        tv_username.setText(chatlist.getChatList().get(position).getUname());
        tv_time.setText(data);
        // The badge is attached to the avatar only when the count is above zero, and hidden otherwise.
        unreadMessage = RongIM.getInstance().getRongIMClient().getUnreadCount(
                Conversation.ConversationType.PRIVATE, chatlist.getChatList().get(position).getRongyunId());
        if(unreadMessage > 0){
            // Example: with 3 unread messages the badge is attached to the avatar and reads "3".
            badge.setTargetView(iv_head);
            badge.setText(String.valueOf(unreadMessage));
        } else {
            // Only the visibility changes; the badge instance stays in the row tag for the next
            // bind.
            badge.setVisibility(View.GONE);
        }
        return convertView;
    }

}
