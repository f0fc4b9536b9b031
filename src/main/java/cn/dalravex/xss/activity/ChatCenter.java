/*
 * Shows the logged-in user's chat list in a swipe list and opens conversations through RongIM.
 * init puts an unread-count badge on the system-message row and requests the first page of chats.
 * When the status is 200, handler builds the adapter and then installs the swipe listeners. A
 * back-view click saves its index in mposition and sends a delete request, and a successful DELETE
 * reply removes that index and refreshes the list. init runs in onCreate and again in each
 * onResume, so the list reloads whenever the screen comes back.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import java.net.HttpURLConnection;

import cn.dalravex.xss.adapter.ChatListViewAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.ChatListInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ChatCenter extends Activity {

	private ChatListInfo chatlistinfo;
	private User login_user;
	private final int FIRST_PAGE = 0x01;
	private final int DELTEMESSAGE = 1;
	@ViewInject(R.id.lv_chatcenter)
	private SwipeListView lv_chatlist; 
	private ChatListViewAdapter chatAdapter;
	/**
	 * Request codes that handler matches against msg.what.
	 */
	private final int INIT = 1;
	private final int ERROR = 2;
	private final int DELETE = 3;
	private final int GETMORE = 4;
	private HttpConnection httpconnect = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil<>();
	private BasicModel bm = new BasicModel();
	private UserLoginStatus loginInfo = new UserLoginStatus();// 判断用户是否登陆类
	/**
	 * Shared between the swipe callback and the DELETE branch; the index is held until the server
	 * replies.
	 */
	private int mposition = 0;// 记录所滑动条目的位置
	private BadgeView badgeview;
	@ViewInject(R.id.tr_chat_center_systemmessage)
	private TableRow tr_systemmessage;
	/**
	 * 自定义进度框
	 */
	private CustomProgress customProgress = new CustomProgress();

	/**
	 * 自定义标题栏
	 */
	private CustomTitleBar customTitleBar = new CustomTitleBar();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBarPrivateChat(this, "我的消息",
				null, backlistener);
		setContentView(R.layout.chat_center_activity);

		ViewUtils.inject(this);
		// Kept so that the anonymous swipe listener can start a private chat.
		activity = this;
		login_user = loginInfo.getUserWithToken(ChatCenter.this);
		// Dismissed in handler when the INIT reply or a network error arrives.
		customProgress.displayedProgressBar(this);
		badgeview = new BadgeView(this);
		// The footer is added before any adapter is set on the list.
		lv_chatlist.addFooterView(LayoutInflater.from(this).inflate(
				R.layout.listview_shoppingcart_footview, null));
		init();
	}
	
	/**
	 * 返回监听器
	 */
	View.OnClickListener backlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChatCenter.this.finish();
		}
	};

	/**
	 * 初始化
	 */
	public void init() {
		// Unread private messages from the customer-service conversation; the badge is attached
		// only when the count is above zero.
		int number = RongIM
				.getInstance()
				.getRongIMClient()
				.getUnreadCount(Conversation.ConversationType.PRIVATE,
						"KEFU1434363745084");
		if (number > 0) {
			badgeview.setTargetView(tr_systemmessage); // 绑定提示的View，可以为TextView，button和ImageView等；
			badgeview.setText(number + "");
			badgeview
					.setBackgroundResource(R.color.myclothes_systemred);
		}
		httpUtil.AsynHttprequest(UrlUtil.url_getChitchatListByUserId,
				httpconnect.getChitchatListByUserId_map(login_user.getUid(),
						FIRST_PAGE), INIT, handler, ChatListInfo.class);
	}

	/**
	 * 处理网络请求的返回结果
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -200:
				customProgress.dismissProgressBar();
				DebugUtils.showToast(getApplication(), "网络错误", Toast.LENGTH_LONG);
				break;
			case INIT:
				// 解析数据并且填充adapter
				customProgress.dismissProgressBar();
				ChatListInfo chatlistinfo = (ChatListInfo) msg.obj;
				// Stored in the field so that the swipe callbacks index the same list the adapter
				// shows.
				ChatCenter.this.chatlistinfo = chatlistinfo;
				switch (chatlistinfo.getStatus()) {
				case HttpURLConnection.HTTP_OK:		
					chatAdapter = new ChatListViewAdapter(getApplicationContext(),
							ChatCenter.this.chatlistinfo);
					lv_chatlist.setAdapter(chatAdapter);
					// Listeners are installed only after a successful load, because they read
					// chatlistinfo.
					initListViewListener();
					break;
				default:
					DebugUtils
							.showToast(
									getApplication(),
									StatusTypeEnums.getDesc(chatlistinfo
											.getStatus()), Toast.LENGTH_LONG);
					break;
				}
				break;
			case DELETE:
				BasicModel basicmodel = (BasicModel) msg.obj;
				switch (basicmodel.getStatus()) {
				case HttpURLConnection.HTTP_OK:
					// Removes the row recorded when the delete was sent; for example, deleting row
					// 2 removes index 2, and the rows after it shift up.
					ChatCenter.this.chatlistinfo.getChatList().remove(mposition);
					chatAdapter.notifyDataSetChanged();	
					break;
				default:
					DebugUtils
							.showToast(
									getApplication(),
									StatusTypeEnums.getDesc(basicmodel.getStatus()),
									Toast.LENGTH_LONG);
					break;
				}
				break;
			// ERROR replies are ignored.
			case ERROR:
				break;
			}
		}
	};

	/**
	 * 滑动监听器
	 * 
	 */
	private void initListViewListener() {
		lv_chatlist.setSwipeListViewListener(new BaseSwipeListViewListener() {

			/**
			 * 点击item跳转到聊天页面
			 */
			public void onClickFrontView(int position) {
				RongIM.getInstance().startPrivateChat(activity,
						chatlistinfo.getChatList().get(position).getRongyunId(), "私聊界面");
				super.onClickFrontView(position);
			}

			/**
			 * 执行删除聊天的请求
			 */
			public void onClickBackView(int position) {
				// The uid of the chat at this index is sent as the chat to delete.
				mposition = position;// 服务器操作完后将这个position在chatList中移除then notifydatasetchanged
				httpUtil.AsynHttprequest(
						UrlUtil.url_deleteChitchat,
						httpconnect.deleteChitchat_map(login_user.getUid(),
								login_user.getToken(), ChatCenter.this.chatlistinfo.getChatList().get(mposition).getUid()),
						DELETE, handler, BasicModel.class);
				super.onClickBackView(position);
			}
		});
	}

	@Override
	protected void onResume() {
		// Reloads the badge and the first page each time the screen resumes, before the superclass
		// call.
		init();
		super.onResume();
	}

	@OnClick({ R.id.tr_chat_center_systemmessage })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tr_chat_center_systemmessage:
			badgeview.setVisibility(View.GONE);
			Uri uri = Uri
					.parse("rong://" + getApplication().getApplicationInfo().packageName)
					.buildUpon()
					.appendPath("conversation")
					.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
					.appendQueryParameter("targetId", "KEFU1434363745084")
					.appendQueryParameter("title", "客服") // 设置私聊的title
					.build(); 
					// 打开客服会话界面
					startActivity(new Intent(Intent.ACTION_VIEW, uri)); 

			break;
		}
	}

	private Activity activity;
	public static final String ACTION_DMEO_RECEIVE_MESSAGE = "receive_message";
}
