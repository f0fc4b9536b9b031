/*
 * Lets the user pan the shown picture with one finger and zoom it with two. On the first touch it
 * copies where the current scale type placed the image into a matrix, switches to matrix scaling,
 * and records that scale as the base that the zoom limits are measured against. Each gesture saves
 * the matrix when it starts, and each move rebuilds the displayed matrix from that saved copy. The
 * offset or zoom therefore reflects the whole gesture so far, not just the last step.
 */
package cn.dalravex.xss.view.design.ImageEdit;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers and pans with one. The first touch takes over the
 * picture where its scale type put it and from then on moves it with a matrix.
 */
public class TouchImageView extends ImageView {
    /**
     * Gesture state: NONE ignores moves, DRAG pans, and ZOOM scales about the midpoint of two
     * fingers.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /* 相对开始时的缩放范围 */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 5f;

    /**
     * matrix is what is displayed; savedMatrix holds it as it was when the current gesture began.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    /**
     * X scale of the image at takeover; MIN_SCALE and MAX_SCALE are multiples of this value.
     */
    private float baseScale = 1f;
    private int mode = NONE;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return super.onTouchEvent(event);
        }
        // Runs only while the scale type is not MATRIX, so the takeover happens once unless the
        // scale type is set again.
        if (getScaleType() != ScaleType.MATRIX) {
            // 保持当前的显示位置，再交给矩阵控制
            matrix.set(getImageMatrix());
            // Under FIT_XY the stretch is not in the image matrix, so it is rebuilt here by
            // mapping the intrinsic size onto the area inside the padding.
            if (getScaleType() == ScaleType.FIT_XY) {
                matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                                getHeight() - getPaddingTop() - getPaddingBottom()), Matrix.ScaleToFit.FILL);
            }
            baseScale = getScale(matrix);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A second finger within 10 px of the first does not start a zoom, so oldDist is
                // never a tiny divisor; the gesture stays a drag.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and the remaining finger moves nothing
                // until a new first touch.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Because the saved matrix is restored first, the offset runs from the first
                    // touch, not from the previous move.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        float scale = newDist / oldDist;
                        // Example: base 2, saved scale 4 and fingers spread threefold give target
                        // 4*3/2 = 6, above 5, so scale becomes 5*2/4 = 2.5 and the result is 10,
                        // exactly five times the base.
                        float target = getScale(savedMatrix) * scale / baseScale;
                        // 缩放限制在开始时的 0.5 到 5 倍之间
                        if (target < MIN_SCALE) {
                            scale = MIN_SCALE * baseScale / getScale(savedMatrix);
                        } else if (target > MAX_SCALE) {
                            scale = MAX_SCALE * baseScale / getScale(savedMatrix);
                        }
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                setImageMatrix(matrix);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Reads only the x scale; under FIT_XY the y scale may differ, and the limits follow x alone.
     */
    private float getScale(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Distance between the first two pointers; it is only called while at least two pointers are
     * down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
