/*
 * Hosts the chat screen: it sets up a centred CustomTitleBar titled for chat with a back action,
 * then loads the conversation layout.
 */
package cn.dalravex.xss.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.dalravex.xss.R;
import cn.dalravex.xss.view.CustomTitleBar;

public class ConversationActivity extends FragmentActivity{

	private CustomTitleBar customTitleBar = new CustomTitleBar();

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		customTitleBar.getTitleChatCenter(ConversationActivity.this, "聊天", backListener, null);

		setContentView(R.layout.conversation_activity);
	}

	/**
	 * Back action handed to the title bar; it just finishes this activity.
	 */
	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
}
