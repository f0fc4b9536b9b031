/*
 * ScrollView subclass that only forwards the three standard constructors, so it can be built in
 * code or inflated from XML with attributes and a style; scrolling behaves as in ScrollView.
 */
package cn.dalravex.xss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详细信息的滚动视图
 */
public class BorderScrollView extends ScrollView {

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
