/*
 * Shows the current user's avatar, nickname, signature, name and phone, and opens
 * ChangeUserInfoEditor for the tapped row with one of five request codes. The user is re-read from
 * local login state in onResume rather than onCreate, so values saved by the editor appear on
 * return. The editor is started with startActivity rather than for a result, so the refresh
 * depends only on that re-read.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.util.BasicActivity;
import cn.dalravex.xss.view.CustomTitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 个人资料：列出当前用户的信息，点击一项打开ChangeUserInfoEditor修改（action_name为请求码，user_info为用户实体）
 */
public class ChangeUserInfo extends BasicActivity {

	/**
	 * Each of these codes is tied to exactly one row in onClick and travels to the editor as
	 * "action_name".
	 */
	private static final int SET_NICKNAME = 0x01; // 请求码修改昵称
	private static final int SET_STATUS = 0x03; // 请求码修改个性签名
	private static final int SET_PASSWORD = 0x05; // 请求码修改密码
	private static final int RESET_PASSWORD = 0x06; // 请求码重设密码（短信验证）
	private static final int SET_NAME = 0x07; // 请求码修改姓名

	private UserLoginStatus userLoginStatus = new UserLoginStatus();
	private User user;
	private CustomTitleBar customTitleBar = new CustomTitleBar();

	@ViewInject(R.id.iv_changeuserinfo_head)
	private SimpleDraweeView iv_head;
	@ViewInject(R.id.tv_changeuserinfo_nickname)
	private TextView tv_nickname;
	@ViewInject(R.id.tv_changeuserinfo_status)
	private TextView tv_status;
	@ViewInject(R.id.tv_changeuserinfo_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_changeuserinfo_cellphone)
	private TextView tv_cellphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBarChangeUserInfo(this, "个人资料", backClickListener, null);
		setContentView(R.layout.change_user_info_activity);
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 编辑页保存后会更新本地的用户信息，回到本页时重新读取
		user = userLoginStatus.getUserWithToken(this);
		// The stored head address is parsed into a Uri for the Fresco view, which loads the
		// picture itself.
		iv_head.setImageURI(Uri.parse(user.getHead()));
		tv_nickname.setText(user.getNickname());
		tv_status.setText(user.getUserStatus());
		tv_name.setText(user.getUname());
		tv_cellphone.setText(user.getCellphone());
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@OnClick({R.id.rl_changeuserinfo_nickname, R.id.rl_changeuserinfo_status, R.id.rl_changeuserinfo_name,
			R.id.rl_changeuserinfo_password, R.id.rl_changeuserinfo_resetpassword})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_changeuserinfo_nickname:
				openEditor(SET_NICKNAME);
				break;
			case R.id.rl_changeuserinfo_status:
				openEditor(SET_STATUS);
				break;
			case R.id.rl_changeuserinfo_name:
				openEditor(SET_NAME);
				break;
			case R.id.rl_changeuserinfo_password:
				openEditor(SET_PASSWORD);
				break;
			case R.id.rl_changeuserinfo_resetpassword:
				openEditor(RESET_PASSWORD);
				break;
		}
	}

	/**
	 * Passes the request code and the user read in the last onResume, so the editor starts from
	 * what this screen shows.
	 */
	private void openEditor(int action) {
		Intent intent = new Intent(this, ChangeUserInfoEditor.class);
		intent.putExtra("action_name", action);
		intent.putExtra("user_info", user);
		startActivity(intent);
	}
}
