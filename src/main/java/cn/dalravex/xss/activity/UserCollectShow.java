/*
 * Shows the logged-in user's collected items in a grid. MyGridListView builds a recycler view for
 * the "getUserCollect" source using the stored user and token. That view is then added to the
 * layout's root LinearLayout.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.dalravex.xss.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.CustomTitleBar;
import cn.dalravex.xss.view.MyGridListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class UserCollectShow extends Activity{
	private UltimateRecyclerView gridview_work;
	private MyGridListView myGridListView_work = new MyGridListView();
	private UserLoginStatus userloginstatus = new UserLoginStatus();
	private CustomTitleBar customTitleBar = new CustomTitleBar();
	private User loginUser;
	@ViewInject(R.id.ll_user_collect_show_whole)private LinearLayout ll_whole;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBar(this, "用户收藏");
		setContentView(R.layout.user_collect_show_activity);
		ViewUtils.inject(this);
		this.loginUser = userloginstatus.getUserWithToken(getApplicationContext());
		// The view is built after ViewUtils.inject, because ll_whole must be injected before
		// addView.
		gridview_work = myGridListView_work.getRecycleGridView(this,"getUserCollect", loginUser);
		ll_whole.addView(gridview_work);
	}
}
