/*
 * Recycler view that drops its parent's height limit, so it measures to the full height of its
 * content.
 */
package cn.dalravex.xss.view;

import android.content.Context;
import android.util.AttributeSet;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public  class MyUltimateRecyclerView extends UltimateRecyclerView{

	public MyUltimateRecyclerView(Context context) {
		super(context);
	}
	
	public MyUltimateRecyclerView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	@Override
	
	protected void onMeasure(int widthSpec, int heightSpec) {
	
	// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits
	// store the mode.
	int newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	
	MeasureSpec.AT_MOST);
	super.onMeasure(widthSpec, newHeightSpec);
	}
	
}
