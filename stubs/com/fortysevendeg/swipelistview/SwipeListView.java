// Stands in for SwipeListView (com.fortysevendeg.swipelistview), which no registry serves: a
// ListView whose rows hold a front view (id swipelist_frontview) over a back view (id
// swipelist_backview), the library's default ids. Swiping a front view left opens the row (the
// front slides off and shows the back; opening one closes the other); a tap on a front view or a
// back view goes to the listener with the row's position.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {

    private final int frontId, backId, touchSlop;
    private BaseSwipeListViewListener listener;
    private int openedPosition = INVALID_POSITION;
    private int downPosition = INVALID_POSITION;
    private View downFront;
    private float downX, downY, startTranslation;
    private boolean swiping;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            openedPosition = INVALID_POSITION;
        }

        @Override
        public void onInvalidated() {
            openedPosition = INVALID_POSITION;
        }
    };

    private final OnClickListener frontClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getPositionForView(v);
            if (listener != null && position != INVALID_POSITION) listener.onClickFrontView(position);
        }
    };

    private final OnClickListener backClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getPositionForView(v);
            if (listener != null && position != INVALID_POSITION) listener.onClickBackView(position);
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The front and back ids come only from these resource names in this stub; the library
        // also reads its swipe attributes from attrs, such as swipeFrontView, swipeBackView,
        // swipeMode and the left and right offsets, and none of these are read here.
        frontId = getResources().getIdentifier("swipelist_frontview", "id", context.getPackageName());
        backId = getResources().getIdentifier("swipelist_backview", "id", context.getPackageName());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * This stub only ever calls onClickFrontView and onClickBackView on this listener, unlike the
     * library, which also reports opening, closing, moves and dismissals to it.
     */
    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterDataSetObserver(observer);
        openedPosition = INVALID_POSITION;
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerDataSetObserver(observer);
    }

    private View front(View row) {
        return frontId == 0 || row == null ? null : row.findViewById(frontId);
    }

    /** Binds the taps of each row and puts every front view where its row's state says. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            View front = front(row);
            if (front == null) continue;
            front.setOnClickListener(frontClick);
            View back = backId == 0 ? null : row.findViewById(backId);
            if (back != null) back.setOnClickListener(backClick);
            if (front != downFront || !swiping) {
                front.setTranslationX(getFirstVisiblePosition() + i == openedPosition ? -row.getWidth() : 0);
            }
        }
    }

    private void close(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        View front = front(row);
        if (front != null) front.animate().translationX(0).setDuration(200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                downPosition = pointToPosition((int) downX, (int) downY);
                downFront = downPosition == INVALID_POSITION ? null
                        : front(getChildAt(downPosition - getFirstVisiblePosition()));
                if (downFront != null) startTranslation = downFront.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (!swiping && downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    float width = ((View) downFront.getParent()).getWidth();
                    downFront.setTranslationX(Math.max(-width, Math.min(0, startTranslation + dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    float width = ((View) downFront.getParent()).getWidth();
                    // A row opens only by a left swipe past half its width, and an open front
                    // always slides by the full row width, whereas the library applies its swipe
                    // modes and offsets here.
                    boolean open = downFront.getTranslationX() < -width / 2;
                    downFront.animate().translationX(open ? -width : 0).setDuration(200);
                    if (open && openedPosition != downPosition && openedPosition != INVALID_POSITION) {
                        close(openedPosition);
                    }
                    if (open) openedPosition = downPosition;
                    else if (openedPosition == downPosition) openedPosition = INVALID_POSITION;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
