/*
 * Builds a horizontal bottom bar of three tappable tabs in code and switches which tab looks
 * selected. Only the constructor that takes an AttributeSet builds the tabs, through init and
 * createIndicator. Each tab view carries its index as an Integer tag, while its icon and label
 * carry string tags so setIndicator can find them again. A tap first tells the OnIndicateListener
 * and then calls setIndicator, which restores the old tab's idle look, styles the new tab and
 * records it. The tab array and the current index are static, so every instance shares them and
 * setIndicator can run without an instance, but only after a bar has been built.
 */
package cn.dalravex.xss.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;

import com.wangjie.androidbucket.utils.ABTextUtil;

public class BottomFragment extends LinearLayout implements OnClickListener {
	private static final String TAG_ICON_0 = "main_home"; // 指示器资源图片标记
	private static final String TAG_ICON_1 = "main_scissors"; // 指示器资源图片标记
	private static final String TAG_ICON_2 = "main_personalcenter"; // 指示器资源图片标记

	private static final String TAG_TEXT_0 = "main_homepage"; // 指示器文本标记
	private static final String TAG_TEXT_1 = "main_design"; // 指示器文本标记
	private static final String TAG_TEXT_2 = "main_center"; // 指示器文本标记

	/**
	 * Static, so each newly built instance replaces the context and tabs that the static
	 * setIndicator uses.
	 */
	private static Context context;
	private static View[] mIndicators;
	/**
	 * Starts at 1 and is reset to mDefaultIndicator by the inflating constructor. init styles
	 * every tab as idle, so no tab looks selected until setIndicator runs.
	 */
	private static int mCurIndicator = 1;
	private int mDefaultIndicator = 1;

	/**
	 * Opaque grey for idle tabs; COLOR_SELECT below is opaque blue for the selected tab.
	 */
	private static final int COLOR_UNSELECT = Color.argb(0xFF, 128, 128, 128);
	private static final int COLOR_SELECT = Color.argb(0xFF, 34, 169, 255);

	private OnIndicateListener mOnIndicateListener;

	public BottomFragment(Context context) {
		super(context);
	}

	public BottomFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mCurIndicator = mDefaultIndicator;
		setOrientation(HORIZONTAL);
		init();
	}

	/**
	 * main=true makes a 25dp icon above a 12sp label. main=false makes an icon 120dp wide with
	 * 5-pixel margins and no label, so that tab has no view carrying its text tag.
	 */
	private View createIndicator(int iconResID, int stringResID, int stringColor, String iconTag, String textTag,
			int weight, boolean main) {
		LinearLayout view = new LinearLayout(getContext());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, weight));
		view.setGravity(Gravity.CENTER);

		if (main) {
			ImageView iconView = new ImageView(getContext());
			iconView.setTag(iconTag);
			iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			iconView.setLayoutParams(new LayoutParams(ABTextUtil.dip2px(getContext(), 25), ABTextUtil.dip2px(
					getContext(), 25)));
			iconView.setImageResource(iconResID);
			view.addView(iconView);
			TextView t = new TextView(getContext());
			t.setTag(textTag);
			t.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			t.setTextColor(stringColor);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			t.setText(stringResID);
			view.addView(t);
		} else {
			ImageView iconView = new ImageView(getContext());
			iconView.setTag(iconTag);
			iconView.setBackgroundResource(R.layout.login_div);
			iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			LinearLayout.LayoutParams iconParams=new LinearLayout.LayoutParams(ABTextUtil.dip2px(getContext(), 120),LayoutParams.MATCH_PARENT);
			iconParams.setMargins(5, 5, 5, 5);
						
			iconView.setLayoutParams(iconParams);
			iconView.setImageResource(iconResID);
			view.addView(iconView);
		}
		return view;
	}

	private void init() {
		mIndicators = new View[4];
		mIndicators[0] = createIndicator(R.drawable.main_home, R.string.main_homepage, COLOR_UNSELECT, TAG_ICON_0,
				TAG_TEXT_0, 1, true);
		// Integer tag read back by onClick to tell which tab was tapped.
		mIndicators[0].setTag(0);
		mIndicators[0].setOnClickListener(this);
		addView(mIndicators[0]);

		mIndicators[1] = createIndicator(R.drawable.main_scissors, R.string.main_design, COLOR_UNSELECT, TAG_ICON_1,
				TAG_TEXT_1, 1, false);
		mIndicators[1].setTag(1);
		mIndicators[1].setOnClickListener(this);
		addView(mIndicators[1]);

		mIndicators[2] = createIndicator(R.drawable.main_personalcenter, R.string.main_personalcenter,
				COLOR_UNSELECT, TAG_ICON_2, TAG_TEXT_2, 1, true);
		mIndicators[2].setTag(2);
		mIndicators[2].setOnClickListener(this);
		addView(mIndicators[2]);
	}

	/**
	 * which must be 0 to 2, and the bar must already be built. The old tab is restyled first,
	 * because mCurIndicator, which locates it, is overwritten only at the end.
	 */
	public static void setIndicator(int which) {
		// 取消旧的
		mIndicators[mCurIndicator].setBackgroundColor(Color.alpha(0));
		
		
		switch (mCurIndicator) {
		case 0:
			ImageView iconView0 = ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_0));
			iconView0.setImageResource(R.drawable.main_home);
			iconView0.setColorFilter(COLOR_UNSELECT, Mode.SRC_IN);
			((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_0)).setTextColor(COLOR_UNSELECT);
			break;

		// Tab 1 has only an icon, so only its image is reset; there is no label to recolour.
		case 1:
			((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1)).setColorFilter(COLOR_SELECT, Mode.DST_ATOP);
			((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.main_scissors);
			break;
			
		case 2:
			ImageView iconView2 = ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_2));
			iconView2.setImageResource(R.drawable.main_personalcenter);
			iconView2.setColorFilter(COLOR_UNSELECT, Mode.SRC_IN);
			((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_2)).setTextColor(COLOR_UNSELECT);
			break;

		default:
			break;
		}

		
		// 设置新的
		mIndicators[which].setBackgroundResource(Color.alpha(10));
		switch (which) {
		case 0:
			ImageView iconView0 = ((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_0));
			iconView0.setImageResource(R.drawable.main_home);
			iconView0.setColorFilter(COLOR_SELECT, Mode.SRC_IN);
			((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_0)).setTextColor(COLOR_SELECT);
			break;
		case 1:
			((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.main_scissors);
			break;	
		case 2:
			ImageView iconView2 = ((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_2));
			iconView2.setImageResource(R.drawable.main_personalcenter);
			iconView2.setColorFilter(COLOR_SELECT, Mode.SRC_IN);
			((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_2)).setTextColor(COLOR_SELECT);
			break;

		default:
			break;
		}

		// Recorded last so that the next call can find this tab and restore it.
		mCurIndicator = which;
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, taps do nothing, not even the restyle.
		if (mOnIndicateListener == null)
			return;
		// A tap on the tab that is already current is ignored; otherwise the listener hears of the
		// change before the bar is restyled.
		switch ((Integer) v.getTag()) {
		case 0:
			if (mCurIndicator != 0) {
				mOnIndicateListener.onIndicate(v, 0);
				setIndicator(0);
			}
			break;

		case 1:
			if (mCurIndicator != 1) {
				mOnIndicateListener.onIndicate(v, 1);
				setIndicator(1);
			}
			break;

		case 2:
			if (mCurIndicator != 2) {
				mOnIndicateListener.onIndicate(v, 2);
				setIndicator(2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 指示器点击监听器
	 * 
	 */
	public interface OnIndicateListener {
		/**
		 * Receives the tapped tab view and its index, from 0 to 2.
		 */
		public void onIndicate(View v, int which);
	}
}
