/*
 * GridLayoutManager that measures every item itself, so a RecyclerView inside another scrolling
 * container can be as tall as all its content, or as wide when horizontal. onMeasure measures each
 * position through measureItem and groups the items into lines of spanCount. It sums the largest
 * item of each line along the scroll direction and takes the widest line across it, then adds
 * padding and clamps the result to the spec.
 */
package cn.dalravex.xss.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可以测量出全部行高的GridLayoutManager，用于嵌套在ScrollView、ListView等滚动控件中的RecyclerView：
 * 竖向时高度为所有行高之和，横向时宽度为所有列宽之和
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		// Returning false makes RecyclerView call the onMeasure override below instead of its
		// automatic measuring.
		return false;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int count = state.getItemCount();
		if (count == 0) {
			// With no items the default measure is used.
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}
		int span = getSpanCount();
		boolean vertical = getOrientation() == VERTICAL;
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);
		// 竖向时每格宽度为总宽度的1/span，横向时每格高度为总高度的1/span
		int cellWidthSpec = vertical && widthMode != View.MeasureSpec.UNSPECIFIED
				? View.MeasureSpec.makeMeasureSpec((widthSize - getPaddingLeft() - getPaddingRight()) / span, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Horizontal grids split the height the same way the width is split above; e.g. a vertical
		// grid 300 px wide with no padding and span 3 measures each cell exactly 100 wide, while
		// an unspecified size lets cells take their own.
		int cellHeightSpec = !vertical && heightMode != View.MeasureSpec.UNSPECIFIED
				? View.MeasureSpec.makeMeasureSpec((heightSize - getPaddingTop() - getPaddingBottom()) / span, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int along = 0, across = 0, line = 0, lineAcross = 0;
		for (int i = 0; i < count; i++) {
			int[] size = measureItem(recycler, i, cellWidthSpec, cellHeightSpec);
			int itemAlong = vertical ? size[1] : size[0];
			int itemAcross = vertical ? size[0] : size[1];
			// 一行（列）中取最大的高（宽）
			line = Math.max(line, itemAlong);
			lineAcross += itemAcross;
			// A line closes after every span items or at the last item, so 7 items with span 3
			// form lines of 3, 3 and 1.
			if ((i + 1) % span == 0 || i == count - 1) {
				along += line;
				across = Math.max(across, lineAcross);
				line = 0;
				lineAcross = 0;
			}
		}
		int width = vertical ? across : along;
		int height = vertical ? along : across;
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		// EXACTLY takes the spec size, AT_MOST caps the size at it, and UNSPECIFIED keeps the
		// content size.
		if (widthMode == View.MeasureSpec.EXACTLY || (widthMode == View.MeasureSpec.AT_MOST && width > widthSize)) {
			width = widthSize;
		}
		if (heightMode == View.MeasureSpec.EXACTLY || (heightMode == View.MeasureSpec.AT_MOST && height > heightSize)) {
			height = heightSize;
		}
		setMeasuredDimension(width, height);
	}

	private int[] measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
		View view = recycler.getViewForPosition(position);
		RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
		// An item with a fixed width or height in its layout params is measured at that size;
		// match or wrap values fall back to the cell spec.
		int childWidthSpec = p.width >= 0 ? View.MeasureSpec.makeMeasureSpec(p.width, View.MeasureSpec.EXACTLY) : widthSpec;
		int childHeightSpec = p.height >= 0 ? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY) : heightSpec;
		view.measure(childWidthSpec, childHeightSpec);
		int[] size = new int[] { view.getMeasuredWidth() + p.leftMargin + p.rightMargin,
				view.getMeasuredHeight() + p.topMargin + p.bottomMargin };
		// The view goes back to the recycler so the real layout pass can reuse it.
		recycler.recycleView(view);
		return size;
	}
}
