/*
 * Pages through the home-screen banner images and opens the content each one links to. Each page
 * is an ImageView from the given list. The NewsList entry at the same index decides where a tap
 * leads, so both lists must line up by position. A clothes id of 0 opens BannerWeb with the
 * entry's link URL; any other id opens the clothes detail screen for that id.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.dalravex.xss.activity.BannerWeb;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.model.News;
import cn.dalravex.xss.model.NewsList;

import java.util.List;

/**
 *
 * 首页广告Banner的Adapter
 */
public class BannerViewAdapter extends PagerAdapter {

	private List<ImageView> list;
	private NewsList newlist;
	private Context context;

	public BannerViewAdapter(Context mcontext, List<ImageView> alist,NewsList newlist) {
		this.newlist = newlist;
		context = mcontext;
		list = alist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page counts as its own key, because instantiateItem returns the same ImageView it adds
		// to the pager.
		return view == object;
	}

	@Override
	public ImageView instantiateItem(View container, final int position) {
		((ViewPager) container).addView(list.get(position));
		// The listener is set again each time the page is created, and position is captured to
		// look up the matching news entry.
		list.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (newlist.getNewsList().get(position).getClothesId() == 0) {
					Intent intent = new Intent();
					intent.setClass(context, BannerWeb.class);
					intent.putExtra("Url", newlist.getNewsList().get(position)
							.getLinkUrl());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, ClothesDetailActivty.class);
					intent.putExtra("CLOTHESCID", newlist.getNewsList()
							.get(position).getClothesId());
					context.startActivity(intent);
				}

			}
		});
		return list.get(position);
	}

	/**
	 * This only detaches the page from the pager; the ImageView stays in the list and is added
	 * again on the next instantiateItem.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
