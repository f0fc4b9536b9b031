// Stands in for the RongCloud IM SDK (io.rong), which no registry serves: an in-process chat
// service. The messages of every user live in this process's memory (lost when it ends); connect
// makes the token's user the connected one, and conversations, unread counts and latest messages are
// read as that user. A token names its user as "<userId>:<secret>" (a token without ':' is the user
// id itself), so the server that issues rongyunToken must build it from the user's rongyunId.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** Called on the main thread; left is how many further messages are waiting. */
        boolean onReceived(Message message, int left);
    }

    private static class Record {
        Conversation.ConversationType type;
        String from;
        String to;
        MessageContent content;
        long time;
        boolean read;
    }

    private static final RongIMClient instance = new RongIMClient();

    private final List<Record> records = new ArrayList<Record>();
    private String currentUserId;
    private OnReceiveMessageListener receiveListener;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final String userId;
        if (token == null || token.length() == 0) {
            userId = null;
        } else {
            int colon = token.indexOf(':');
            userId = colon < 0 ? token : token.substring(0, colon);
        }
        synchronized (instance) {
            if (userId != null && userId.length() > 0) {
                instance.currentUserId = userId;
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (userId == null || userId.length() == 0) {
                        callback.onTokenIncorrect();
                    } else {
                        callback.onSuccess(userId);
                    }
                }
            });
        }
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        synchronized (instance) {
            instance.receiveListener = listener;
        }
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    private boolean between(Record r, Conversation.ConversationType type, String targetId) {
        return r.type == type && ((currentUserId.equals(r.from) && targetId.equals(r.to))
                || (targetId.equals(r.from) && currentUserId.equals(r.to)));
    }

    private Message view(Record r) {
        Message m = Message.obtain(currentUserId.equals(r.from) ? r.to : r.from, r.type, r.content);
        m.setSenderUserId(r.from);
        m.setSentTime(r.time);
        return m;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null || targetId == null) {
            return 0;
        }
        int n = 0;
        for (Record r : records) {
            if (between(r, type, targetId) && currentUserId.equals(r.to) && !r.read) {
                n++;
            }
        }
        return n;
    }

    /** The conversation with targetId, or null when no message was exchanged with it. */
    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null || targetId == null) {
            return null;
        }
        Record last = null;
        for (Record r : records) {
            if (between(r, type, targetId)) {
                last = r;
            }
        }
        if (last == null) {
            return null;
        }
        return new Conversation(type, targetId, last.content, getUnreadCount(type, targetId), last.time);
    }

    /** Up to count latest messages with targetId, newest first. */
    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = new ArrayList<Message>();
        if (currentUserId == null || targetId == null) {
            return list;
        }
        for (int i = records.size() - 1; i >= 0 && list.size() < count; i--) {
            if (between(records.get(i), type, targetId)) {
                list.add(view(records.get(i)));
            }
        }
        return list;
    }

    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null || targetId == null) {
            return false;
        }
        for (Record r : records) {
            if (between(r, type, targetId) && currentUserId.equals(r.to)) {
                r.read = true;
            }
        }
        return true;
    }

    /** Stores message as sent by the connected user; false when no user is connected. */
    public boolean sendMessage(Message message) {
        final OnReceiveMessageListener listener;
        final Message received;
        synchronized (this) {
            if (currentUserId == null || message.getTargetId() == null) {
                return false;
            }
            Record r = new Record();
            r.type = message.getConversationType();
            r.from = currentUserId;
            r.to = message.getTargetId();
            r.content = message.getContent();
            r.time = System.currentTimeMillis();
            records.add(r);
            message.setSenderUserId(r.from);
            message.setSentTime(r.time);
            listener = receiveListener;
            received = r.to.equals(currentUserId) ? view(r) : null;
        }
        if (listener != null && received != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceived(received, 0);
                }
            });
        }
        return true;
    }
}
