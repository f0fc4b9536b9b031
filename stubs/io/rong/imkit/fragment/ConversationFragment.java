// Stands in for the RongCloud IM kit's ConversationFragment (io.rong.imkit.fragment), which no
// registry serves: the chat itself inside the app's conversation screen (declared in its layout as
// <fragment android:name="io.rong.imkit.fragment.ConversationFragment" .../>). It reads targetId
// and title from the activity's intent data (rong://<package>/conversation/private?targetId=..&title=..),
// lists the latest messages with that target, marks them read, and sends text messages.
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows text only, with fixed labels for image and voice content and an empty line for anything
 * else; the SDK's fragment renders all of them and can also send voice and images.
 */
public class ConversationFragment extends Fragment {
    /**
     * Only the latest 50 are listed; no older history can be loaded.
     */
    private static final int PAGE = 50;

    private String targetId;
    private String title;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            title = data.getQueryParameter("title");
        }
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView head = new TextView(getActivity());
        head.setText(title == null || title.length() == 0 ? targetId : title);
        head.setTextSize(16);
        head.setTextColor(Color.DKGRAY);
        root.addView(head);

        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(getActivity());
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt only on resume and after a send here, so messages that arrive while the screen
        // is open wait for the next refresh; the SDK's fragment shows them as they arrive.
        refresh();
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        Message sent = targetId == null ? null : RongIM.getInstance().sendMessage(
                Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)));
        if (sent == null) {
            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
        refresh();
    }

    private void refresh() {
        RongIMClient client = RongIMClient.getInstance();
        client.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
        List<Message> latest = client.getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, PAGE);
        String me = client.getCurrentUserId();
        adapter.clear();
        for (int i = latest.size() - 1; i >= 0; i--) {
            Message m = latest.get(i);
            String who = m.getSenderUserId() != null && m.getSenderUserId().equals(me) ? "我"
                    : (title == null || title.length() == 0 ? targetId : title);
            adapter.add(who + ": " + describe(m.getContent()));
        }
        adapter.notifyDataSetChanged();
    }

    private static String describe(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        }
        return "";
    }
}
