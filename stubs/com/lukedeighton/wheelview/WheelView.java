// Stands in for WheelView (com.lukedeighton.wheelview), which no registry serves: the adapter's
// drawables on a circle of wheelRadius round the view's centre, each wheelItemRadius in size;
// dragging turns the wheel, letting go (or tapping an item) settles an item at the top, and the
// listener hears whenever the item at the top changes.
package com.lukedeighton.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lukedeighton.wheelview.adapter.WheelAdapter;

public class WheelView extends View {

    public interface OnWheelItemSelectListener {
        void onWheelItemSelected(WheelView parent, Drawable itemDrawable, int position);
    }

    private WheelAdapter mAdapter;
    private Drawable[] mDrawables = new Drawable[0];
    private OnWheelItemSelectListener mListener;
    private int mItemRadius = 40;
    private int mWheelRadius = 200;
    private int mItemCount;
    private float mAngle;            // degrees the wheel is turned clockwise
    private int mSelectedPosition;
    private float mLastTouchAngle, mDownX, mDownY;
    private boolean mMoved;
    private ValueAnimator mSettle;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View: none of the wheel's own XML attributes, such as its radius,
     * item count or colour, are read, and the ring colour is fixed. Here these values come only
     * from the setters. The library reads them from the layout instead.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(0x334A4853);
    }

    public void setWheelItemRadius(int radius) {
        mItemRadius = radius;
        requestLayout();
    }

    public void setWheelItemCount(int count) {
        mItemCount = count;
        invalidate();
    }

    public void setWheelRadius(int radius) {
        mWheelRadius = radius;
        requestLayout();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mDrawables = new Drawable[adapter.getCount()];
        for (int i = 0; i < mDrawables.length; i++) mDrawables[i] = adapter.getDrawable(i);
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectListener listener) {
        mListener = listener;
    }

    private int slots() {
        return mItemCount > 0 ? mItemCount : mDrawables.length;
    }

    private float radius() {
        float fit = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mItemRadius;
        return fit > 0 ? Math.min(mWheelRadius, fit) : mWheelRadius;
    }

    /** Angle on screen (degrees, 0 = right, clockwise) of a slot. */
    private float slotAngle(int slot) {
        return -90 + mAngle + slot * 360f / slots();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = 2 * (mWheelRadius + mItemRadius);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        canvas.drawCircle(cx, cy, r, mRingPaint);
        if (mDrawables.length == 0) return;
        for (int slot = 0; slot < slots(); slot++) {
            double a = Math.toRadians(slotAngle(slot));
            int x = (int) (cx + r * Math.cos(a)), y = (int) (cy + r * Math.sin(a));
            Drawable d = mDrawables[slot % mDrawables.length];
            d.setBounds(x - mItemRadius, y - mItemRadius, x + mItemRadius, y + mItemRadius);
            d.draw(canvas);
        }
    }

    private float touchAngle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }

    private void setAngle(float angle) {
        mAngle = ((angle % 360) + 360) % 360;
        int slots = slots();
        if (slots > 0 && mDrawables.length > 0) {
            // the slot nearest the top: slotAngle(slot) closest to -90, i.e. slot * step closest to -mAngle
            float step = 360f / slots;
            int slot = Math.round(((360 - mAngle) % 360) / step) % slots;
            int position = slot % mDrawables.length;
            if (position != mSelectedPosition) {
                mSelectedPosition = position;
                if (mListener != null) mListener.onWheelItemSelected(this, mDrawables[position], position);
            }
        }
        invalidate();
    }

    private void settleOn(int slot) {
        float target = -slot * 360f / slots();
        float diff = ((target - mAngle) % 360 + 540) % 360 - 180;   // shortest way round
        if (mSettle != null) mSettle.cancel();
        mSettle = ValueAnimator.ofFloat(mAngle, mAngle + diff);
        mSettle.setDuration(200);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAngle((Float) animation.getAnimatedValue());
            }
        });
        mSettle.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || slots() == 0) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettle != null) mSettle.cancel();
                mLastTouchAngle = touchAngle(x, y);
                mDownX = x;
                mDownY = y;
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMoved = true;
                }
                float a = touchAngle(x, y);
                float delta = ((a - mLastTouchAngle) % 360 + 540) % 360 - 180;
                mLastTouchAngle = a;
                setAngle(mAngle + delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float step = 360f / slots();
                int slot = Math.round(((360 - mAngle) % 360) / step) % slots();
                if (!mMoved) {
                    float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
                    for (int s = 0; s < slots(); s++) {
                        double sa = Math.toRadians(slotAngle(s));
                        if (Math.hypot(x - (cx + r * Math.cos(sa)), y - (cy + r * Math.sin(sa))) <= mItemRadius * 1.5) {
                            slot = s;
                            break;
                        }
                    }
                }
                settleOn(slot);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
