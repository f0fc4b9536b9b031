/*
 * Wheel picker built from a ScrollView that holds one vertical LinearLayout of TextViews. setItems
 * pads the list with offset blank rows at each end and rebuilds the rows, and every scroll change
 * recolours the row nearest the middle. When a finger lifts, scrollerTask reads getScrollY every
 * 50 ms until two readings match, then snaps to the nearest multiple of itemHeight, stores
 * selectedIndex and calls the listener. setOffset must come before setItems, since both the
 * padding and the visible row count depend on it.
 */
package cn.dalravex.xss.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的一列文字，停下时对齐到最近的一项并回调。
 * offset 个空白项补在列表两端，所以回调的 selectedIndex 是补齐后列表里的下标（第一项为 offset）。
 */
public class WheelView extends ScrollView {

    /**
     * 选中回调；子类覆盖 onSelected
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /**
     * Opaque blue for the middle row, grey for all others.
     */
    private static final int COLOR_SELECT = Color.argb(255, 34, 169, 255);
    private static final int COLOR_UNSELECT = Color.argb(255, 153, 153, 153);
    /* 滚动停止检测间隔 */
    private static final int NEW_CHECK = 50;

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    /* 两端补齐的空白项数 */
    private int offset = 1;
    /**
     * Rows meant to be visible: offset above, offset below and the middle one, e.g. 3 for offset
     * 1.
     */
    private int displayItemCount;
    private int selectedIndex = 1;
    /**
     * Set from the first row created and shared by all rows; the scroll code divides by it, so
     * setItems must run before any scrolling.
     */
    private int itemHeight = 0;
    private int initialY;
    private Runnable scrollerTask;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);

        scrollerTask = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                if (initialY - newY == 0) {
                    // 已停止：对齐到最近的一项
                    int remainder = initialY % itemHeight;
                    int divided = initialY / itemHeight;
                    // e.g. itemHeight 60 and offset 1: a stop at 100 leaves remainder 40, over
                    // half, so the view snaps to 120 and selects 3; a stop at 70 snaps back to 60
                    // and selects 2.
                    if (remainder == 0) {
                        selectedIndex = divided + offset;
                    } else if (remainder > itemHeight / 2) {
                        smoothScrollTo(0, initialY - remainder + itemHeight);
                        selectedIndex = divided + offset + 1;
                    } else {
                        smoothScrollTo(0, initialY - remainder);
                        selectedIndex = divided + offset;
                    }
                    onSelectedCallBack();
                } else {
                    // Still moving, so remember this position and check again after another
                    // interval.
                    initialY = getScrollY();
                    postDelayed(scrollerTask, NEW_CHECK);
                }
            }
        };
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // The caller's list is copied and blanks are added at both ends, e.g. offset 1 turns [A,
        // B] into ["", A, B, ""].
        items.clear();
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        initData();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void initData() {
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // The row container's height becomes itemHeight times displayItemCount, e.g. 3 rows of 60
        // give 180.
        views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dip2px(15);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured; all rows use the same single-line text size and padding,
        // so they are taken to share its height.
        if (itemHeight == 0) {
            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    /**
     * 中间一项高亮
     */
    private void refreshItemView(int y) {
        // y / itemHeight is the row at the top edge, the middle row is offset rows below it, and a
        // remainder over half an item moves to the next row; e.g. y 100 with itemHeight 60 and
        // offset 1 highlights row 3.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position = position + 1;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            itemView.setTextColor(position == i ? COLOR_SELECT : COLOR_UNSELECT);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public void fling(int velocityY) {
        // Flings start at a third of their speed, so a fast swipe passes fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Polling starts on ACTION_UP, so a fling that continues after the finger lifts is
            // waited out before snapping.
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    private void startScrollerTask() {
        initialY = getScrollY();
        postDelayed(scrollerTask, NEW_CHECK);
    }

    private void onSelectedCallBack() {
        // Without a listener the snap still happens, but nothing is reported.
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 15 dp at density 2 gives 30.
        return (int) (dpValue * scale + 0.5f);
    }
}
