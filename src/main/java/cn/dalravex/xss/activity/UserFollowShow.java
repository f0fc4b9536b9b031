/*
 * Lists the people the logged-in user follows. MyGridListView builds a list for
 * "getUserFollowing", with the stored user passed in both user arguments, and the list is added to
 * the injected root layout. The title bar uses the plain getTitleBar setup.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.dalravex.xss.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.CustomTitleBar;
import cn.dalravex.xss.view.MyGridListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class UserFollowShow extends Activity{
	private User loginUser;
	private UserLoginStatus userloginstatus = new UserLoginStatus();
	private MyGridListView myGridListView_work = new MyGridListView();
	private CustomTitleBar customTitleBar = new CustomTitleBar();
	private UltimateRecyclerView listview_work;
	@ViewInject(R.id.ll_user_Follow_show_whole)private LinearLayout ll_whole;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBar(this, "我关注的人");
		setContentView(R.layout.user_follow_show_activity);
		ViewUtils.inject(this);
		this.loginUser = userloginstatus.getUserWithToken(getApplicationContext());
		// The same user is passed twice, so the list shows who the logged-in user follows.
		listview_work = myGridListView_work.getListView(this ,"getUserFollowing", loginUser,loginUser);
		ll_whole.addView(listview_work);
	}
	/**
	 * Closes the screen when clicked; it is not passed to the title bar here.
	 */
	View.OnClickListener backlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			UserFollowShow.this.finish();
		}
	};
}
