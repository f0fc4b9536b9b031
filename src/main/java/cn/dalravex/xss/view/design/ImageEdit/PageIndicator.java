/*
 * Contract for a page indicator bound to a ViewPager, optionally at a start page, which also
 * receives that pager's page-change callbacks.
 */
package cn.dalravex.xss.view.design.ImageEdit;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

	public void setViewPager(ViewPager viewPager);


	public void setViewPager(ViewPager viewPager, int initialPosition);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


	public void notifyDataSetChanged();

	public void setCurrentItem(int item);



}
