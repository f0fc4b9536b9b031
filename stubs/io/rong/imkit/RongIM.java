// Stands in for the RongCloud IM SDK's kit (io.rong.imkit), which no registry serves: connects to the
// in-process chat service of RongIMClient, opens the app's conversation screen and sends what that
// screen (ConversationFragment) sends through the app's send listener.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIM {

    public enum SentMessageErrorCode {
        UNKNOWN
    }

    public interface OnSendMessageListener {
        /** Before sending; returns the message to send, or null to send nothing. */
        Message onSend(Message message);

        /** After sending; code is null when the message was sent. */
        boolean onSent(Message message, SentMessageErrorCode code);
    }

    private static final RongIM instance = new RongIM();
    private OnSendMessageListener sendMessageListener;

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /**
     * Opens the conversation screen: ACTION_VIEW of
     * rong://<package>/conversation/private?targetId=..&title=.. within the app, the intent the app's
     * ConversationActivity is declared for.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        if (context == null || TextUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException("context and targetId are needed");
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends message as the connected user; the message sent, or null when nothing was sent. */
    public Message sendMessage(Message message) {
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        boolean sent = RongIMClient.getInstance().sendMessage(message);
        if (listener != null) {
            listener.onSent(message, sent ? null : SentMessageErrorCode.UNKNOWN);
        }
        return sent ? message : null;
    }
}
