/*
 * An EditText that, while focused, draws a dashed frame with four corner icons and turns touches
 * on those corners into move, delete, rotate and zoom gestures. onTouch picks the gesture from
 * where the finger went down (getActionFromTouchEvent), then applies it on each move event. A move
 * shifts the layout by the drag delta, a rotation sets setRotation from the angle swept around the
 * view's centre, and a zoom scales the cached text size by a distance ratio. position_l/t/r/b hold
 * the intended bounds: setLocation writes all four, and adjustViewSize then recomputes right and
 * bottom from the measured text after every move or text change. A tag holding an Integer and a
 * delegate are needed before the first touch.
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
import android.graphics.Rect;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.util.ScreenManager;

import com.github.johnpersano.supertoasts.SuperToast;
import com.wangjie.androidbucket.utils.ABTextUtil;

/**
 * 自定义一个文字view，可移动、删除、旋转、缩放
 */
public class CreateEditTextView extends EditText implements View.OnTouchListener {
    /**
     * Gesture codes stored in Current_ACTION; ACTION_EDIT is the fallback for any point not
     * strictly inside one of the four corner squares.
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
     * 编辑
     **/
    private static final int ACTION_EDIT = 14;
    /**
     * Used to convert the acos result from radians to degrees in the rotation gesture.
     */
    private static final double PI = 3.14159265359;
    private static final int COLOR_SELECT = Color.argb(255, 34, 169, 255);

    /**
     * 边角图片尺寸.
     */
    private int icon_px;
    /**
     * 左上角(移动)，右上角(删除)，左下角(旋转)，右下角（缩放）图标.
     */
    private Bitmap bitmap_left_up, bitmap_right_up, bitmap_left_down, bitmap_right_down;

    /**
     * Drag anchor in view-local coordinates. It is not updated during a move because the view
     * itself shifts under the finger: dragging 5px right relayouts the view 5px right, so the next
     * getX is again measured from the moved view.
     */
    private float startx;
    private float starty;

    private CreateEditTextControlDelegate mDelegate;

    /**
     * Intended bounds in parent coordinates; left and top come from setLocation, right and bottom
     * are recomputed by adjustViewSize.
     */
    public int position_l;
    public int position_t;
    public int position_r;
    public int position_b;
    /**
     * Number of fingers down: 1 on the first down, +1 per extra pointer, -1 per lifted pointer, 0
     * on the final up; 2 or more switches any move to pinch zoom.
     */
    private int mode = 0;
    /**
     * Zoom baseline; each step scales by newDist/oldDist and then resets the baseline, so ratios
     * compose: 100 to 120 to 150 gives 1.2 * 1.25 = 1.5 overall.
     */
    float oldDist;
    /**
     * Text size in sp; 0 means not cached yet, and zoom multiplies this value rather than
     * rereading it from the view.
     */
    float textSize = 0;
    public boolean isMoved = false;
    public boolean isFocus = true;
    private String font = "normal";

    public boolean radomPosition = true;

    /**
     * Counted on every touch down, corner touches included, and reset only when the soft keyboard
     * is toggled on a second edit-area tap.
     */
    private int clickNumber = 0;

    /**
     * Field initialisers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    private SizeChangeListener sizeChangeListener;

    public void setCreateEditTextControlDelegate(CreateEditTextControlDelegate _delegate) {
        mDelegate = _delegate;
    }


    /**
     * Receives the view's tag on every touch down, so the owner can tell which text view is
     * active.
     */
    public interface CreateEditTextControlDelegate {
        public void getCurrentFocusViewTag(int tag);
    }

    public interface SizeChangeListener {
        public void sizeChange(int sizeX, int sizeY, int oldWidth, int oldHeight);
    }

    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    @Override
    protected void onSizeChanged(int sizeX, int sizeY, int oldWidth, int oldHeight) {
        // Called unconditionally, so a listener must be set before the view's first size change.
        sizeChangeListener.sizeChange(sizeX, sizeY, oldWidth, oldHeight);
        super.onSizeChanged(sizeX, sizeY, oldWidth, oldHeight);
    }

    public CreateEditTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CreateEditTextView(Context context) {
        super(context);
        init();
    }

    public CreateEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Corner squares are 30dp. textSizeInfo is a field initialiser, so it already exists when the
     * constructor calls this.
     */
    private void init() {
        icon_px = ABTextUtil.dip2px(getContext(), 30);

        setOnTouchListener(this);
        init4CornerView();
        textSizeInfo.setDuration(2000);
        textSizeInfo.setGravity(Gravity.CENTER, 0, 0);
        textSizeInfo.setTextSize(14);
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
            // The rectangle is inset by icon_px on every side, so it joins the inner corners of
            // the four icon squares drawn below.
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
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // textSize is cached on the first touch, in sp as setTextSize takes it, and zoom
        // multiplies this cached value.
        if (textSize == 0) {
            textSize = this.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        }
        // Masking the action lets a second finger's pointer down and up events reach their own
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mode = 1;
                clickNumber = clickNumber + 1;
                // Rotation angle at gesture start; the angle swept during the drag is added to it.
                lastImgAngle = this.getRotation();
                Current_ACTION = getActionFromTouchEvent(event);
                // Single-finger zoom starts from the inner-box diagonal and is compared on move
                // against the touch's distance from (2*icon_px, 2*icon_px).
                oldDist = spacing();
                // The tag is cast to Integer and unboxed, so it must be set to an Integer before
                // the first touch.
                mDelegate.getCurrentFocusViewTag((Integer) this.getTag());

                if (Current_ACTION == ACTION_DELETE) {
                    // Delete only hides the view with GONE; it stays attached to its parent.
                    this.setVisibility(View.GONE);
                } else if (Current_ACTION == ACTION_EDIT && clickNumber >= 2) {
                    clickNumber = 0;
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 软键盘切换
                }
                startx = event.getX();
                starty = event.getY();
                // Raw screen coordinates shifted by the ScreenManager offsets into the parent's
                // space, the same space as getLeft/getTop used for the rotation centre.
                firstTouchX = event.getRawX() - ScreenManager.design_margin_left;
                firstTouchY = event.getRawY() - ScreenManager.design_title_bar_height - ScreenManager.design_margin_top;
                isMoved = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                textSizeInfo.cancelAllSuperToasts();
                mode = 0;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Pinch baseline is the distance between the first two pointers.
                oldDist = doubleFingerspacing(event);
                mode += 1;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                mode -= 1;
                // The finger that stays down becomes the drag anchor.
                startx = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                starty = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                isMoved = true;
                // Two fingers force a zoom even when the gesture began on the move or rotate
                // corner.
                if (Current_ACTION == ACTION_ZOOM || mode >= 2) {    //缩放
                    if (mode < 2) {
                        float newDist = spacing(event);
                        // When the distance is unchanged, neither branch runs and the baseline
                        // stays as it is.
                        if (newDist > oldDist) {
                            zoom(newDist / oldDist);
                            oldDist = newDist;
                        }
                        if (newDist < oldDist) {
                            zoom(newDist / oldDist);
                            oldDist = newDist;
                        }
                    } else {
                        float newDist = doubleFingerspacing(event);
                        if (newDist > oldDist) {
                            zoom(newDist / oldDist);
                            oldDist = newDist;
                        }
                        if (newDist < oldDist) {
                            zoom(newDist / oldDist);
                            oldDist = newDist;
                        }
                    }
                } else if (Current_ACTION == ACTION_MOVE || Current_ACTION == ACTION_EDIT) {    //移动
                    endx = event.getX();
                    endy = event.getY();
                    left = this.getLeft();
                    top = this.getTop();
                    right = this.getRight();
                    bottom = this.getBottom();

                    // Delta truncated to whole pixels, e.g. startx 40.0 and endx 47.8 give hor 7.
                    hor = (int) (endx - startx);
                    ver = (int) (endy - starty);

                    if (hor != 0 || ver != 0) {
                        this.layout(left + hor, top + ver, right + hor, bottom + ver);
                    }
                    // Bounds are recorded even when the delta is zero, keeping position_l/t in
                    // step with the layout.
                    setLocation(left + hor, top + ver, right + hor, bottom + ver);
                } else if (Current_ACTION == ACTION_ROTATE) {    //旋转
                    // O is the view centre, A the first touch and B the current touch, all in
                    // parent coordinates; fz/fm is the cosine of angle AOB, and acos gives 0 to
                    // 180 degrees.
                    Point O = new Point(getLeft() + getWidth() / 2, getTop() + getHeight() / 2);
                    Point A = new Point(firstTouchX, firstTouchY);
                    Point B = new Point(event.getRawX() - ScreenManager.design_margin_left, event.getRawY() - ScreenManager.design_title_bar_height - ScreenManager.design_margin_top);
                    float dOA = getDistance(O, A);
                    float dOB = getDistance(O, B);
                    float fz = (A.x - O.x) * (B.x - O.x) + (A.y - O.y) * (B.y - O.y);
                    float fm = dOA * dOB;
                    double comAngle = (180 * Math.acos(fz / fm) / PI);
                    // NaN comes from a zero length or from a cosine a little outside [-1, 1],
                    // since getDistance truncates; the last angle then decides whether to snap to
                    // 0 or 180.
                    if (Double.isNaN(comAngle)) {
                        if (lastComAngle < 90 || lastComAngle > 270) {
                            comAngle = 0;
                        } else {
                            comAngle = 180;
                        }
                    } else {
                        // Cross-product sign picks the other half-turn. With A right of O (1,0)
                        // and B below O (0,1), 1 < 0 is false and the angle stays 90, clockwise on
                        // a y-down screen. With B above O (0,-1), -1 < 0 is true and it becomes
                        // 270.
                        if ((B.y - O.y) * (A.x - O.x) < (A.y - O.y) * (B.x - O.x)) {
                            comAngle = 360 - comAngle;
                        }
                    }
                    lastComAngle = comAngle;
                    // Sum wrapped into [0, 360); a start angle of 300 plus a sweep of 90 gives 30.
                    float angle = (float) (lastImgAngle + comAngle) % 360;
                    setLocation(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
                    this.setRotation(angle);
                }
                // Right and bottom are recomputed after each move event, so the bounds follow the
                // current text size and the stored font.
                adjustViewSize(font);
                invalidate();
            }
        }
        return true;
    }

    /**
     * Keeps the top no higher than -icon_px, so only the corner strip can go above the parent,
     * while preserving the box height.
     */
    private void outOfBound() {
        if (position_t < -icon_px) {
            int movedHeight = position_b - position_t;
            position_t = -icon_px;
            position_b = position_t + movedHeight;
        }
    }

    /**
     * Strict comparisons, so touches exactly on a corner square's edge fall through to
     * ACTION_EDIT.
     */
    private int getActionFromTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (0 < x && x < icon_px && 0 < y && y < icon_px) {// 移动
            return ACTION_MOVE;
        }
        if (getWidth() - icon_px < x && x < getWidth() && 0 < y && y < icon_px) {// 删除
            return ACTION_DELETE;
        }
        if (0 < x && x < icon_px && getHeight() - icon_px < y && y < getHeight()) {// 旋转
            return ACTION_ROTATE;
        }
        if (getWidth() - icon_px < x && x < getWidth() && getHeight() - icon_px < y && y < getHeight()) {// 缩放
            return ACTION_ZOOM;
        }
        return ACTION_EDIT;
    }

    private int Current_ACTION = 0;

    /**
     * textSize keeps the product even outside (12, 350), and only in-range values are applied. For
     * example, 340 * 1.1 = 374 is not shown, but a later 0.9 step gives 336.6, which is.
     */
    private void zoom(float f) {
        textSize = textSize * f;
        if (textSize > 12 && textSize < 350) {
            this.setTextSize(textSize);
            textSizeInfo.setText("当前字体大小为:" + ((int) textSize));
            textSizeInfo.show();
        }
    }

    /** 触点到(2 * icon_px, 2 * icon_px)的距离 **/
    private float spacing(MotionEvent event) {
        // Single-finger zoom distance, measured in view-local coordinates from the fixed point
        // (2*icon_px, 2*icon_px).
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

    /**
     * 获取文字长度
     */
    public int getTextWidth() {
        // An empty field is measured with this placeholder, so the box keeps a usable width.
        String mTextString = "请输入要添加的文字";
        Rect mTextBounds = new Rect();
        Paint mTextPaint = this.getPaint();
        if (this.getText().length() > 0) {
            mTextPaint.getTextBounds(this.getText().toString(), 0, this.getText().length(), mTextBounds);
        } else {
            mTextPaint.getTextBounds(mTextString, 0, mTextString.length(), mTextBounds);
        }
        return Math.abs(mTextBounds.width());
    }


    /**
     * 获取文字高度
     */
    public int getTextHeight() {
        Paint mTextPaint = this.getPaint();
        // Measuring also sets the view's own paint to white and anti-aliased.
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Line height from top to descent, rounded up and padded by 2px.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * Mutable float pair used only by the rotation geometry.
     */
    public class Point {
        @Override
        public String toString() {
            return "x: " + x + ",y: " + y;
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        float x, y;
    }

    private float getDistance(Point a, Point b) {
        float v = (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
        // Truncated to two decimals: a distance of 5.6789 becomes 567 / 100 = 5.67.
        return (int) (Math.sqrt(v) * 100) / 100f;
    }

    private int left, top, right, bottom, hor, ver;

    private float endx, endy;

    private double lastComAngle;

    private float lastImgAngle;

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Resizes and clamps the box after every edit, using the last font passed to
        // adjustViewSize.
        adjustViewSize(font);
        this.outOfBound();
    }

    /**
     * 不同字体，文本框大小不同
     *
     * @param pFont
     */
    public void adjustViewSize(String pFont) {
        // Stored so that move events and text changes reuse the same sizing rule.
        font = pFont;
        if (pFont != null) {
            // For these five fonts, bottom is derived from |position_t| and scaled by 1.1 instead
            // of being offset from top. With position_t 100, text height 50 and icon_px 90: (100 +
            // 50 + 180) * 1.1 = 363.
            if (pFont.equals("Every Freakin Night")
                    || pFont.equals("Zombie Holocaust")
                    || pFont.equals("Double Feature")
                    || pFont.equals("CollegiateHeavyOutline")
                    || pFont.equals("Didot")) {
                position_r = position_l + getTextWidth() + 22 + icon_px * 2;
                position_b = (int) ((Math.abs(position_t) + getTextHeight() + icon_px * 2) * 1.1);
            } else {
                position_r = position_l + getTextWidth() + 22 + icon_px * 2;
                position_b = position_t + getTextHeight() + 16 + icon_px * 2;
            }
        } else {
            position_r = position_l + getTextWidth() + 22 + icon_px * 2;
            position_b = position_t + getTextHeight() + 16 + icon_px * 2;
        }
    }

    /**
     * Toast that shows the current size during a zoom; cancelled when the finger lifts.
     */
    private SuperToast textSizeInfo = new SuperToast(getContext());

    /**
     * 取消焦点
     */
    public void cancelFocus() {
        // Hides the keyboard only if the input method is active for this view, then hides the
        // cursor and drops the frame.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0); // 强制隐藏键盘
        }
        this.setCursorVisible(false);
        isFocus = false;
        invalidate();
    }

    /**
     * 获取焦点
     */
    public void getFocus() {
        // Reverse of cancelFocus; the keyboard itself is toggled only by a second edit-area tap.
        this.setCursorVisible(true);
        this.requestFocus();
        isFocus = true;
        invalidate();
    }

    private void init4CornerView() {
        Resources res = getContext().getResources();
        bitmap_left_up = zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.design_fragment_textpattern_move), icon_px, icon_px);
        bitmap_right_up = zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.design_fragment_textpattern_delete), icon_px, icon_px);
        bitmap_left_down = zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.design_fragment_textpattern_rotate), icon_px, icon_px);
        bitmap_right_down = zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.design_fragment_textpattern_zoom), icon_px, icon_px);
        invalidate();
    }

    /**
     * Scales with filtering to exactly w by h; a 60x60 drawable with w = h = 90 is scaled by 1.5
     * on each axis.
     */
    private Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * A delete-key down removes the last character wherever the cursor is, then moves the cursor
     * to the end; it returns false for that key, and all other keys pass to the wrapped
     * connection.
     */
    private class ZanyInputConnection extends InputConnectionWrapper {
        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean retValue = false;

            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
                String oldString = getText().toString();
                if (oldString.length() > 0) {
                    String newString = oldString.substring(0, oldString.length() - 1);
                    setText(newString);
                    Selection.setSelection(getText(), newString.length());
                }
            } else {
                retValue = super.sendKeyEvent(event);
            }

            return retValue;
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);

        // Every editor connection is wrapped so that delete key events go through
        // ZanyInputConnection.
        return new ZanyInputConnection(inputConnection, true);
    }

    /**
     * Only stores the bounds; it does not move or lay out the view.
     */
    public void setLocation(int position_l, int position_t, int position_r, int position_b) {
        this.position_l = position_l;
        this.position_t = position_t;
        this.position_r = position_r;
        this.position_b = position_b;
    }

    //当前点击的点
    private float firstTouchX = 0;
    /**
     * Together with firstTouchX, this is the down point in parent coordinates; the rotation's
     * start vector A runs from the centre to it.
     */
    private float firstTouchY = 0;
}
