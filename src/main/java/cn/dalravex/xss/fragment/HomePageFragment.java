/*
 * Builds the home tab with a two-page ViewPager of hot and new items and two text tabs that both
 * follow and drive the pager. The page list is rebuilt each time the view is created, and page
 * changes recolour the tabs so the current one is blue and the other grey. The search button reads
 * the login state at tap time and shows a PopupSearch for that user at the bottom.
 */
package cn.dalravex.xss.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.fragment.homepage.HomeHotFragment;
import cn.dalravex.xss.fragment.homepage.HomeNewFragment;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.popupwindow.PopupSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：热门(HomeHotFragment)和新品(HomeNewFragment)两个子页，右上角的搜索按钮打开PopupSearch
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {
	private View mView;
	private ViewPager vp_home;
	private TextView tv_hot;
	private TextView tv_new;
	private View btn_search;
	private PopupSearch popupSearch;
	private UserLoginStatus userlogin = new UserLoginStatus();
	/**
	 * Order matters: index 0 is the hot page and index 1 the new page, matching the tab positions
	 * in changeTabColor and onClick.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.main_home_page_fragment, container, false);
		vp_home = (ViewPager) mView.findViewById(R.id.vp_home_page);
		tv_hot = (TextView) mView.findViewById(R.id.tv_home_page_hot);
		tv_new = (TextView) mView.findViewById(R.id.tv_home_page_new);
		btn_search = mView.findViewById(R.id.btn_home_page_search);
		tv_hot.setOnClickListener(this);
		tv_new.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		// Cleared first because onCreateView can run again for the same fragment, which would
		// otherwise stack duplicate pages.
		fragmentList.clear();
		fragmentList.add(new HomeHotFragment());
		fragmentList.add(new HomeNewFragment());
		// 子页由本Fragment的子FragmentManager管理
		vp_home.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}
		});
		vp_home.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeTabColor(position);
			}
		});
		// The page listener only fires on a change, so the initial page 0 is coloured by hand.
		changeTabColor(0);
		return mView;
	}

	/**
	 * 高亮选中的子页标签
	 */
	private void changeTabColor(int position) {
		// The selected colour is opaque RGB 34, 169, 255, and each tab checks only its own index.
		tv_hot.setTextColor(position == 0 ? Color.argb(255, 34, 169, 255) : Color.GRAY);
		tv_new.setTextColor(position == 1 ? Color.argb(255, 34, 169, 255) : Color.GRAY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home_page_hot:
			vp_home.setCurrentItem(0);
			break;
		case R.id.tv_home_page_new:
			vp_home.setCurrentItem(1);
			break;
		case R.id.btn_home_page_search:
			// 每次打开时读取登录用户，未登录时uid为-1
			User user = userlogin.getUserWithToken(getActivity());
			// A new popup is built each time so it carries the user just read.
			popupSearch = new PopupSearch(getActivity(), user);
			popupSearch.setFocusable(true);
			popupSearch.setOutsideTouchable(true);
			// Anchored to the fragment's root view, centred at the bottom with no offset.
			popupSearch.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
}
