/*
 * Builds each main-screen fragment on first request and then returns that same instance, keyed by
 * the view id of the tab asking for it.
 */
package cn.dalravex.xss.util;

import android.support.v4.app.Fragment;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.fragment.DesignFragment;
import cn.dalravex.xss.fragment.HomePageFragment;
import cn.dalravex.xss.fragment.PersonalCenterFragment;
import cn.dalravex.xss.fragment.homepage.HomeCommandFragment;
import cn.dalravex.xss.fragment.homepage.InformFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 使用工厂设计去管理主界面每个Fragment
 *
 */
public class FragmentFactory {
	/**
	 * Each factory has its own cache, so two factories produce two separate sets of fragments.
	 */
	private Map<Integer, Fragment> fragmentmap = new LinkedHashMap<Integer, Fragment>();
	public Fragment getFragment(int id) {
		// An id outside the five cases is never stored, so this lookup stays null and null is
		// returned. A repeated known id hits the cache and skips construction.
		Fragment base = fragmentmap.get(id);
		switch (id) {
		case R.id.ll_home_clothesfield:
			if (base == null) {
				base = new HomePageFragment();
				fragmentmap.put(id, base);
			}
			break;
		case R.id.ll_classificaiton_clothesfield:
			if (base == null) {
				base = new HomeCommandFragment();
				fragmentmap.put(id, base);
			}
			break;
		case R.id.ll_design_clothesfield:
			if (base == null) {
				base = new DesignFragment();
				fragmentmap.put(id, base);
			}
			break;
		case R.id.ll_inform_clothesfield:
			if (base == null) {
				base = new InformFragment();
				fragmentmap.put(id, base);
			}
			break;
		case R.id.ll_self_clothesfield:
			if (base == null) {
				base = new PersonalCenterFragment();
				fragmentmap.put(id, base);
			}
			break;
		}
		return base;
	}
}
