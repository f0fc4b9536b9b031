/*
 * Shows one tab per page of a bound ViewPager and keeps the marked tab in step with the pager.
 * setViewPager takes the pager's page-change listener slot, so the indicator hears each page event
 * first, marks the matching tab, and then forwards the event to the listener given through
 * setOnPageChangeListener. A tab click moves the pager, which reports the new page back through
 * onPageSelected. setViewPager must come before setCurrentItem or notifyDataSetChanged, since both
 * read the bound pager.
 */
package cn.dalravex.xss.view.design.ImageEdit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the ViewPager, titled by the adapter's page titles. Selecting a
 * page (by swipe, tab or onPageSelected) marks its tab and is passed on to the listener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * Horizontal row of tab views; its child at index i is the tab for page i.
     */
    private LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Last page passed to setCurrentItem, kept so a rebuilt row can mark the same page again.
     */
    private int mSelectedTabIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing and skips rebuilding the tabs.
        if (mViewPager == view) {
            return;
        }
        // The previous pager loses its listener so it no longer drives these tabs.
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The tabs are then rebuilt from the new adapter, and the last selected index is marked
        // again.
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so repeated calls never leave stale or duplicate tabs.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab label.
            addTab(i, title == null ? "" : title);
        }
        // Clamps the selection when the adapter shrank: index 4 with 3 pages becomes 2, and with 0
        // pages it becomes -1, so no tab is marked.
        if (mSelectedTabIndex > count - 1) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    private void addTab(final int index, CharSequence text) {
        TextView tabView = new TextView(getContext());
        tabView.setText(text);
        tabView.setGravity(Gravity.CENTER);
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager; the pager then calls onPageSelected, which marks this tab
                // and notifies the listener.
                mViewPager.setCurrentItem(index);
            }
        });
        // Width 0 with weight 1 gives each tab an equal share of the row's width.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        // Marks only the tab whose index equals item and clears the rest; an item out of range
        // leaves none marked.
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is marked before the outside listener hears of the change.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
