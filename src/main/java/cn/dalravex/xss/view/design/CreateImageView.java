/*
 * Draggable picture on the design canvas. At ACTION_DOWN the touch listener decides which corner
 * was hit and keeps that action for the whole gesture. The top-right icon hides the view and
 * reports deletion, the bottom-left rotates around the centre, the bottom-right scales from the
 * top-left corner, and a touch anywhere else moves the view with layout; a second finger turns any
 * gesture into pinch zoom. Changes are copied into the public position_* fields through
 * setLocation, and the delegate learns which view, named by its Integer tag, took focus. While
 * isFocus is set, onDraw adds a dashed frame and the four corner icons.
 */
package cn.dalravex.xss.view.design;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.MotionEvent;
import android.view.View;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.util.ScreenManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjie.androidbucket.utils.ABTextUtil;

/**
 * 自定义一个图案view，可移动、删除、旋转、缩放；四个角的图标与 CreateEditTextView 相同
 */
public class CreateImageView extends SimpleDraweeView implements View.OnTouchListener {
    /**
     * Action codes stored in Current_ACTION; 0 means no action has been chosen yet.
     */
    private static final int ACTION_MOVE = 10;
    /**
     * 删除
     **/
    private static final int ACTION_DELETE = 11;
    /**
     * 旋转
     **/
    private static final int ACTION_ROTATE = 12;
    /**
     * 缩放
     **/
    private static final int ACTION_ZOOM = 13;
    /**
     * Used to convert the acos result from radians to degrees.
     */
    private static final double PI = 3.14159265359;

    /**
     * 边角图片尺寸.
     */
    private int icon_px;
    /**
     * 左上角(移动)，右上角(删除)，左下角(旋转)，右下角（缩放）图标.
     */
    private Bitmap bitmap_left_up, bitmap_right_up, bitmap_left_down, bitmap_right_down;

    /**
     * Touch-down point in the view's own coordinates; moving lays the view out again under the
     * finger, so event.getX() - startx on each move is the step since the previous event.
     */
    private float startx;
    private float starty;

    private CreateImageViewControlDelegate mDelegate;

    /**
     * Last bounds recorded by setLocation, readable from outside.
     */
    public int position_l;
    public int position_t;
    public int position_r;
    public int position_b;
    /**
     * Number of fingers down: 1 on the first touch, raised and lowered by extra pointers, 0 on
     * release; 2 or more means pinch zoom.
     */
    private int mode = 0;
    /**
     * Reference length for the next zoom ratio, replaced after each applied zoom.
     */
    float oldDist;
    /**
     * Set on the first touch and on every move; nothing in this view clears it.
     */
    public boolean isMoved = false;
    public boolean isFocus = true;

    private int Current_ACTION = 0;
    /**
     * Angle from the previous rotate event, used to choose 0 or 180 when acos fails.
     */
    private double lastComAngle;
    /**
     * The view's rotation when the gesture began; each rotate event adds the new angle to this
     * value, not to the current rotation.
     */
    private float lastImgAngle;
    //当前点击的点
    private float firstTouchX = 0;
    /**
     * With firstTouchX, the touch-down point in canvas coordinates, which stays the fixed arm OA
     * of the rotation angle.
     */
    private float firstTouchY = 0;

    /**
     * Must be non-null before the first touch, because ACTION_DOWN calls it every time.
     */
    public interface CreateImageViewControlDelegate {
        public void getCurrentFocusImageViewTag(int tag);

        public void deleteImageView();
    }

    public void setCreateImageViewControlDelegate(CreateImageViewControlDelegate _delegate) {
        mDelegate = _delegate;
    }

    public CreateImageView(Context context, CreateImageViewControlDelegate _delegate) {
        super(context);
        mDelegate = _delegate;
        init();
    }

    private void init() {
        // Corner icons are 30 dp squares, and the hit areas and the frame inset use the same size.
        icon_px = ABTextUtil.dip2px(getContext(), 30);
        setOnTouchListener(this);
        init4CornerView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFocus) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLUE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1);
            //画虚线边框
            PathEffect effects = new DashPathEffect(new float[]{4, 4, 4, 4}, 1);
            paint.setPathEffect(effects);
            Path path = new Path();
            path.moveTo(icon_px, icon_px);
            path.lineTo(icon_px, getHeight() - icon_px);
            path.lineTo(getWidth() - icon_px, getHeight() - icon_px);
            path.lineTo(getWidth() - icon_px, icon_px);
            path.close();
            canvas.drawPath(path, paint);
            //画四个角
            canvas.drawBitmap(bitmap_left_up, 0, 0, paint);
            canvas.drawBitmap(bitmap_right_up, getWidth() - icon_px, 0, paint);
            canvas.drawBitmap(bitmap_left_down, 0, getHeight() - icon_px, paint);
            canvas.drawBitmap(bitmap_right_down, getWidth() - icon_px, getHeight() - icon_px, paint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index, so second-finger events match ACTION_POINTER_DOWN
        // and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mode = 1;
                lastImgAngle = this.getRotation();
                Current_ACTION = getActionFromTouchEvent(event);
                // 角上缩放的基准：内框对角线
                oldDist = spacing();
                // The tag must be an Integer; a null tag or a tag of another type throws here.
                mDelegate.getCurrentFocusImageViewTag((Integer) this.getTag());
                // A deleted view is only hidden and reported; the rest of this branch still runs.
                if (Current_ACTION == ACTION_DELETE) {
                    this.setVisibility(View.GONE);
                    mDelegate.deleteImageView();
                }
                startx = event.getX();
                starty = event.getY();
                // Canvas coordinates are raw screen coordinates minus ScreenManager's design
                // margins and title bar height, the same conversion used for B in the rotate
                // branch.
                firstTouchX = event.getRawX() - ScreenManager.design_margin_left;
                firstTouchY = event.getRawY() - ScreenManager.design_title_bar_height - ScreenManager.design_margin_top;
                // 从此由 PatternTextViewForDesign.onLayout 按记录的位置摆放
                setLocation(getLeft(), getTop(), getRight(), getBottom());
                isMoved = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mode = 0;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Pinch zoom starts from the current finger spacing, so the first ratio is near 1.
                oldDist = doubleFingerspacing(event);
                mode += 1;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                mode -= 1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                isMoved = true;
                // One-finger zoom compares the finger's distance from (2·icon_px, 2·icon_px) with
                // the inner diagonal taken at ACTION_DOWN. That point is exactly one diagonal away
                // from the view's bottom-right corner, so touching the corner gives a ratio of 1;
                // e.g. with icon_px 60 and a 300 by 300 view the diagonal is 254.6, and dragging
                // to (330, 330) gives 381.8, a ratio of 1.5 and a width of 450.
                if (Current_ACTION == ACTION_ZOOM || mode >= 2) {    //缩放
                    float newDist = mode < 2 ? spacing(event) : doubleFingerspacing(event);
                    // A zero reference would divide by zero, so no zoom is applied until it is
                    // positive.
                    if (newDist != oldDist && oldDist > 0) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                    }
                } else if (Current_ACTION == ACTION_MOVE) {    //移动
                    int hor = (int) (event.getX() - startx);
                    int ver = (int) (event.getY() - starty);
                    int left = this.getLeft() + hor;
                    int top = this.getTop() + ver;
                    int right = this.getRight() + hor;
                    int bottom = this.getBottom() + ver;
                    // The view is laid out again only when the finger moved, but the bounds are
                    // recorded either way.
                    if (hor != 0 || ver != 0) {
                        this.layout(left, top, right, bottom);
                    }
                    setLocation(left, top, right, bottom);
                } else if (Current_ACTION == ACTION_ROTATE) {    //旋转
                    // O is the centre and A the touch-down point, both in the parent's
                    // coordinates, and B is the current finger position.
                    Point O = new Point(getLeft() + getWidth() / 2, getTop() + getHeight() / 2);
                    Point A = new Point(firstTouchX, firstTouchY);
                    Point B = new Point(event.getRawX() - ScreenManager.design_margin_left, event.getRawY() - ScreenManager.design_title_bar_height - ScreenManager.design_margin_top);
                    float dOA = getDistance(O, A);
                    float dOB = getDistance(O, B);
                    float fz = (A.x - O.x) * (B.x - O.x) + (A.y - O.y) * (B.y - O.y);
                    float fm = dOA * dOB;
                    // 夹角 AOB，0–180 度；顺时针以外的方向换成 360 减去夹角
                    double comAngle = (180 * Math.acos(fz / fm) / PI);
                    // acos gives NaN when fm is 0 or when the ratio leaves [-1, 1], which
                    // getDistance's truncation can cause near 0 and 180 degrees; the last angle
                    // then decides which of the two is meant.
                    if (Double.isNaN(comAngle)) {
                        if (lastComAngle < 90 || lastComAngle > 270) {
                            comAngle = 0;
                        } else {
                            comAngle = 180;
                        }
                    } else {
                        // Sign of the cross product of OA and OB; e.g. with A = O + (100, 0), B =
                        // O + (0, 100) below O keeps 90, a clockwise turn on screen, while B = O +
                        // (0, -100) gives 270.
                        if ((B.y - O.y) * (A.x - O.x) < (A.y - O.y) * (B.x - O.x)) {
                            comAngle = 360 - comAngle;
                        }
                    }
                    lastComAngle = comAngle;
                    // Adding to lastImgAngle makes the angle absolute for the gesture, e.g. a view
                    // at 30 degrees dragged through 90 ends at 120.
                    float angle = (float) (lastImgAngle + comAngle) % 360;
                    setLocation(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
                    this.setRotation(angle);
                }
                invalidate();
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private int getActionFromTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The bounds are strict, so a touch exactly on an icon's edge counts as a move.
        if (getWidth() - icon_px < x && x < getWidth() && 0 < y && y < icon_px) {// 删除
            return ACTION_DELETE;
        }
        if (0 < x && x < icon_px && getHeight() - icon_px < y && y < getHeight()) {// 旋转
            return ACTION_ROTATE;
        }
        if (getWidth() - icon_px < x && x < getWidth() && getHeight() - icon_px < y && y < getHeight()) {// 缩放
            return ACTION_ZOOM;
        }
        // 左上角与图案中间都用来移动
        return ACTION_MOVE;
    }

    /**
     * 以左上角为基准按比例缩放；太小时四角图标会重叠，太大时超出画布，这两种情况不缩放
     */
    private void zoom(float f) {
        // Width and height share the factor, which keeps the aspect ratio; with icon_px 60 the new
        // width must stay above 180 and below twice the screen width, otherwise nothing changes.
        int width = (int) (getWidth() * f);
        int height = (int) (getHeight() * f);
        if (width > icon_px * 3 && width < ScreenManager.getScreenWith() * 2) {
            this.layout(getLeft(), getTop(), getLeft() + width, getTop() + height);
            setLocation(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    /** 触点到(2 * icon_px, 2 * icon_px)的距离 **/
    private float spacing(MotionEvent event) {
        float x = event.getX() - icon_px * 2;
        float y = event.getY() - icon_px * 2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 两指间的距离 **/
    private float doubleFingerspacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 去掉边角后内框的对角线长度 **/
    private float spacing() {
        float x = getWidth() - icon_px * 2;
        float y = getHeight() - icon_px * 2;
        return (float) Math.sqrt(x * x + y * y);
    }

    private class Point {
        float x, y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private float getDistance(Point a, Point b) {
        float v = (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
        // Truncated to two decimals, e.g. 3.14159 becomes 3.14.
        return (int) (Math.sqrt(v) * 100) / 100f;
    }

    /**
     * 取消焦点
     */
    public void cancelFocus() {
        // Only drawing depends on the flag; touches still move, zoom or rotate the view.
        isFocus = false;
        invalidate();
    }

    /**
     * 获取焦点
     */
    public void getFocus() {
        isFocus = true;
        invalidate();
    }

    private void init4CornerView() {
        Resources res = getContext().getResources();
        // Each icon resource is decoded and scaled to an icon_px square.
        bitmap_left_up = zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.design_fragment_textpattern_move), icon_px, icon_px);
        bitmap_right_up = zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.design_fragment_textpattern_delete), icon_px, icon_px);
        bitmap_left_down = zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.design_fragment_textpattern_rotate), icon_px, icon_px);
        bitmap_right_down = zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.design_fragment_textpattern_zoom), icon_px, icon_px);
    }

    private Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        Matrix matrix = new Matrix();
        // The scale factors map any source size to w by h, e.g. a 90 px icon drawn at 60 px uses
        // 0.667.
        matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Only records the bounds; the view itself is not laid out here.
     */
    public void setLocation(int position_l, int position_t, int position_r, int position_b) {
        this.position_l = position_l;
        this.position_t = position_t;
        this.position_r = position_r;
        this.position_b = position_b;
    }
}
