// Stands in for RecyclerView-FlexibleDivider's (com.yqritc.recyclerviewflexibledivider)
// VerticalDividerItemDecoration, which no registry serves: a line of the built colour and size
// right of each item, except the items in the last column (the last item of a plain list).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    private VerticalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    private boolean inLastColumn(int position, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) lm).getSpanSizeLookup();
            int spans = ((GridLayoutManager) lm).getSpanCount();
            return lookup.getSpanIndex(position, spans) + lookup.getSpanSize(position) >= spans;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position == count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || inLastColumn(position, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || inLastColumn(position, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + lp.rightMargin + (int) child.getTranslationX();
            int top = child.getTop() - lp.topMargin + (int) child.getTranslationY();
            int bottom = child.getBottom() + lp.bottomMargin + (int) child.getTranslationY();
            c.drawRect(left, top, left + mSize, bottom, mPaint);
        }
    }

    /**
     * Only colour and size can be set here; the library's builder also offers margins, drawables,
     * paints and visibility providers.
     */
    public static class Builder {
        private int mColor = 0xFFDDDDDD;
        private int mSize = 2;

        /**
         * The context is ignored in this stub; the library's builder keeps it to resolve colour
         * and size resource ids.
         */
        public Builder(Context context) {
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
