/*
 * Serves a list of ready-made views as ViewPager pages, using each view itself as its page key; a
 * null list counts as zero pages.
 */
package cn.dalravex.xss.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的Adapter，每一页是列表中的一个View
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> viewList;

	public ViewPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList != null ? viewList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so an identity comparison matches a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A page view may still hang on the pager from an earlier instantiate.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// addView throws if the view still has a parent, which is why the parent check above runs
		// first.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
