/*
 * Connects a user to RongIM chat with the token stored on the User model. Once the connection
 * succeeds, it asks the RongCloudEvent singleton to register its listeners.
 */
package cn.dalravex.xss.util;

import android.content.Context;

import cn.dalravex.xss.model.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 连接到融云，实现即时聊天工具
 *
 */
public class RongCloundConnect {

	private Context mContext;
	public RongCloundConnect(Context context) {
		this.mContext=context;
	}
	public void Connect(final User user) {
		RongIM.connect(user.getRongyunToken(), new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
			}

			@Override
			public void onSuccess(String userId) {
				RongCloudEvent.getInstance().setOtherListener();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}
}
