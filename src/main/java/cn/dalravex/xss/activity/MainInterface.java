/*
 * Hosts five bottom tabs and swaps their fragments in one container by hiding the old one and
 * showing or adding the new one, so each tab keeps its state. It remembers the uid and token the
 * current fragments were built for. onResume and onNewIntent compare these with the stored login,
 * and when they differ they remove every fragment, start a fresh FragmentFactory and rebuild the
 * current tab. Reading the user also connects chat whenever someone is logged in.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.util.FragmentFactory;
import cn.dalravex.xss.util.RongCloundConnect;

/**
 * 主界面：底部五个标签（首页、推荐、设计、消息、我的），由FragmentFactory管理每个Fragment。
 * 以singleTask启动，登录、注册、退出后回到同一实例，并重新读取登录用户、连接其聊天。
 */
public class MainInterface extends FragmentActivity implements View.OnClickListener {

	/**
	 * Tab layout ids, also used as keys for FragmentFactory and as the argument of switchTab.
	 */
	private static final int[] TAB_IDS = {R.id.ll_home_clothesfield, R.id.ll_classificaiton_clothesfield,
			R.id.ll_design_clothesfield, R.id.ll_inform_clothesfield, R.id.ll_self_clothesfield};

	private FragmentFactory fragmentFactory = new FragmentFactory();
	private UserLoginStatus userLoginStatus = new UserLoginStatus();
	private int currentTab = R.id.ll_home_clothesfield;
	private Fragment currentFragment;
	// 当前各Fragment所对应的登录用户
	private int shownUid;
	private String shownToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_interface);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		readUser();
		switchTab(currentTab);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		reloadIfUserChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadIfUserChanged();
	}

	@Override
	public void onClick(View v) {
		switchTab(v.getId());
	}

	private void readUser() {
		User user = userLoginStatus.getUserWithToken(this);
		shownUid = user.getUid();
		shownToken = user.getToken();
		// 聊天连接到登录用户（记住的登录、注册和登录之后）
		if (shownUid != -1) {
			new RongCloundConnect(this).Connect(user);
		}
	}

	/**
	 * 登录用户变了（登录、注册、退出）：丢掉旧的Fragment，按新用户重新建立当前标签页
	 */
	private void reloadIfUserChanged() {
		User user = userLoginStatus.getUserWithToken(this);
		// String.valueOf turns a null token into "null" on both sides, so two null tokens count as
		// equal without a null check. Example: uid -1 with a null token before and after gives no
		// reload.
		if (user.getUid() == shownUid && String.valueOf(user.getToken()).equals(String.valueOf(shownToken))) {
			return;
		}
		readUser();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			ft.remove(f);
		}
		// Committed now rather than queued, so the removal is finished before switchTab adds fresh
		// fragments into the same container.
		ft.commitNowAllowingStateLoss();
		// A new factory makes getFragment hand out new instances instead of the removed ones.
		// currentFragment is cleared so switchTab does not try to hide a removed fragment.
		fragmentFactory = new FragmentFactory();
		currentFragment = null;
		switchTab(currentTab);
	}

	private void switchTab(int id) {
		Fragment fragment = fragmentFactory.getFragment(id);
		// An id the factory does not know leaves the current tab and its highlighting unchanged.
		if (fragment == null) {
			return;
		}
		currentTab = id;
		// Tapping the tab already shown skips the transaction and only refreshes the highlighting.
		if (fragment != currentFragment) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (currentFragment != null) {
				ft.hide(currentFragment);
			}
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(R.id.fl_main_content, fragment);
			}
			ft.commitAllowingStateLoss();
			currentFragment = fragment;
		}
		for (int tab : TAB_IDS) {
			setTabSelected((ViewGroup) findViewById(tab), tab == id);
		}
	}

	/**
	 * Colours every TextView child and tints every ImageView child of the tab; other children only
	 * get their selected state.
	 */
	private void setTabSelected(ViewGroup tab, boolean selected) {
		int color = getResources().getColor(selected ? R.color.main_tab_selected : R.color.main_tab_unselected);
		for (int i = 0; i < tab.getChildCount(); i++) {
			View child = tab.getChildAt(i);
			child.setSelected(selected);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(color);
			} else if (child instanceof ImageView) {
				((ImageView) child).setColorFilter(color);
			}
		}
	}
}
