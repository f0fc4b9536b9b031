/*
 * Lists the logged-in user's followers. MyGridListView builds a list for "getUserFollowers", with
 * the stored user passed in both user arguments, and the list is added to the injected root
 * layout. The title bar gets backlistener, so its back control closes this screen.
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

public class UserFansShow extends Activity{
	private User loginUser;
	private UserLoginStatus userloginstatus = new UserLoginStatus();
	private MyGridListView myGridListView_work = new MyGridListView();
	private CustomTitleBar customTitleBar = new CustomTitleBar();
	private UltimateRecyclerView listview_work;
	@ViewInject(R.id.ll_user_fans_show_whole)private LinearLayout ll_whole;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is set up before setContentView, as on the other screens, and backlistener
		// is its back action.
		customTitleBar.getTitleBarUserFansShow(this, "我的粉丝", backlistener, null);
		
		setContentView(R.layout.user_fans_show_activity);
		ViewUtils.inject(this);
		this.loginUser = userloginstatus.getUserWithToken(getApplicationContext());
		// The same user is passed twice, so the list shows the followers of the logged-in user.
		listview_work = myGridListView_work.getListView(this ,"getUserFollowers", loginUser,loginUser);
		ll_whole.addView(listview_work);
	}
	
	/**
	 * Finishing the activity returns to whichever screen opened it.
	 */
	View.OnClickListener backlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			UserFansShow.this.finish();
		}
	};
}
