/*
 * Lazily created singleton that sees each outgoing message once setOtherListener registers it with
 * RongIM. After a successful send it looks up the recipient by RongCloud target id on a background
 * thread. It then posts an add-chat request that pairs the logged-in user's uid and token with the
 * recipient's uid.
 */
package cn.dalravex.xss.util;

import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.model.UserAvatar;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.UrlUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * 融云的事件监听：发送消息后把聊天对象记录到服务器的聊天列表中
 */
public class RongCloudEvent implements RongIM.OnSendMessageListener {

	private static RongCloudEvent mRongCloudInstance;
	private HttpConnection httpConnection = new HttpConnection();

	public static synchronized RongCloudEvent getInstance() {
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent();
		}
		return mRongCloudInstance;
	}

	/**
	 * 设置融云的其它监听器
	 */
	public void setOtherListener() {
		RongIM.getInstance().setSendMessageListener(this);
	}

	@Override
	public Message onSend(Message message) {
		// Messages pass through unchanged before sending.
		return message;
	}

	@Override
	public boolean onSent(final Message message, RongIM.SentMessageErrorCode code) {
		// A non-null error code means the send failed; nothing is recorded and false is returned.
		if (code != null) {
			return false;
		}
		// 网络请求不能在主线程中进行
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 根据融云id获取聊天对象的用户信息
				UserAvatar userAvatar = httpConnection.getUserByRongyunId(message.getTargetId());
				// Only a lookup answered with status 200 goes on to record the chat.
				if (userAvatar == null || userAvatar.getStatus() != 200) {
					return;
				}
				User user = new UserLoginStatus().getUserWithToken(ScreenManager.context);
				httpConnection.Httprequest(UrlUtil.url_addChitchat, httpConnection.addChitchat_map(user.getUid(),
						user.getToken(), String.valueOf(userAvatar.getUid())));
			}
		}).start();
		return true;
	}
}
