/*
 * Serves a list of prepared views as pager pages, with the view itself as the page key. Each view
 * is added to the pager when its page is created and removed when it is destroyed. A view must
 * have no parent when its page is created, since addView is called directly, and the list must not
 * be null.
 */
package cn.dalravex.xss.adapter.design;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the given views as pages, in list order (page 0 the front, page 1 the back).
 */
public class DesignClothesDisplayViewPagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public DesignClothesDisplayViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
