// Stands in for SwipyRefreshLayout (com.orangegangsters.github.swipyrefreshlayout), which no registry
// serves: a layout around one scrolling child; pulling the child down at its top or up at its end
// past a threshold shows a spinner there and calls onRefresh(TOP or BOTTOM) until setRefreshing(false).
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private static final float DRAG_RATE = .5f;
    private OnRefreshListener mListener;
    private ProgressBar mProgress;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final float mThreshold;
    private float mStartY;
    private SwipyRefreshLayoutDirection mDragging;   // null when not dragging

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to FrameLayout, so a direction set in XML is ignored and pulls at
     * both the top and the bottom can start a refresh. In the library, the direction attribute
     * limits which ends can be pulled.
     */
    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, SwipyRefreshLayoutDirection.TOP);
    }

    private void setRefreshing(boolean refreshing, SwipyRefreshLayoutDirection direction) {
        mRefreshing = refreshing;
        if (mProgress == null) {
            mProgress = new ProgressBar(getContext());
            mProgress.setIndeterminate(true);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            addView(mProgress, new LayoutParams(size, size));
        }
        LayoutParams lp = (LayoutParams) mProgress.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL
                | (direction == SwipyRefreshLayoutDirection.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
        mProgress.setLayoutParams(lp);
        mProgress.bringToFront();
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /** The scrolling child: the first one that is not the spinner. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mProgress) return getChildAt(i);
        }
        return null;
    }

    /** As SwipeRefreshLayout: a child without nested scrolling may not keep the pull from this layout. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        View target = getTarget();
        if (target == null || target.isNestedScrollingEnabled()) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || mRefreshing || target == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mStartY;
                if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
                    mDragging = SwipyRefreshLayoutDirection.TOP;
                } else if (dy < -mTouchSlop && !target.canScrollVertically(1)) {
                    mDragging = SwipyRefreshLayoutDirection.BOTTOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = null;
                break;
        }
        return mDragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || mRefreshing || target == null) return false;
        float dy = (ev.getY() - mStartY) * DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == null) {
                    if (dy > 0 && !target.canScrollVertically(-1)) mDragging = SwipyRefreshLayoutDirection.TOP;
                    else if (dy < 0 && !target.canScrollVertically(1)) mDragging = SwipyRefreshLayoutDirection.BOTTOM;
                }
                if (mDragging == SwipyRefreshLayoutDirection.TOP) target.setTranslationY(Math.max(0, dy));
                else if (mDragging == SwipyRefreshLayoutDirection.BOTTOM) target.setTranslationY(Math.min(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SwipyRefreshLayoutDirection direction = mDragging;
                mDragging = null;
                target.animate().translationY(0).setDuration(200).start();
                if (direction != null && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dy) >= mThreshold
                        && (direction == SwipyRefreshLayoutDirection.TOP) == (dy > 0)) {
                    setRefreshing(true, direction);
                    if (mListener != null) mListener.onRefresh(direction);
                }
                return true;
        }
        return true;
    }
}
