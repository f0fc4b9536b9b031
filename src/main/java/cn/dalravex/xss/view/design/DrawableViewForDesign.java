/*
 * A drawing layer over child views: touch gestures become freehand strokes, lines, ovals,
 * rectangles or eraser strokes, which are committed into an offscreen bitmap and kept as DrawPath
 * records. onTouchEvent starts a record on ACTION_DOWN, extends it on ACTION_MOVE and hands it to
 * touch_up on ACTION_UP, which draws it into the bitmap and appends it to savePath. dispatchDraw
 * paints the bitmap and then a live preview of the gesture in progress. Undo and redo move records
 * between savePath and deletePath, then rebuild the bitmap by replaying every remaining record in
 * order. setSizeOfTheBitmap must be called to size the bitmap, and enableDrawFunction must be
 * called before gestures are committed.
 */
package cn.dalravex.xss.view.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.dalravex.xss.util.DebugUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawableViewForDesign extends FrameLayout {

    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint, mBitmapPaint, mEraserPaint;
    private Bitmap mBitmap;
    /**
     * Record for the gesture in progress: created on ACTION_DOWN, completed on ACTION_UP, and
     * appended to savePath by touch_up.
     */
    private DrawPath dp;
    /**
     * 上一个触摸点x
     */
    private float mX;
    /**
     * 上一个触摸点y
     */
    private float mY;
    /**
     * 起始点x
     */
    private float startX;
    /**
     * 起始点y
     */
    private float startY;
    /**
     * 终止点x
     */
    private float stopX;
    /**
     * 终止点y
     */
    private float stopY;

    /**
     * Only read, in the debug log message for ACTION_MOVE.
     */
    private String currentName;

    /**
     * 位图宽度
     */
    private int screenWidth = 1;
    /**
     * 位图高度
     */
    private int screenHeight = 1;
    /**
     * 画笔颜色
     */
    private int paint_color = Color.BLACK;
    /**
     * 画笔宽度
     */
    private int paint_width = 20;

    /**
     * Minimum finger travel, in pixels along either axis, before touch_move extends the freehand
     * path.
     */
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * Current tool: 0 freehand, 1 line, 2 filled oval, 3 hollow oval, 4 filled rectangle, 5 hollow
     * rectangle, 6 eraser, as read by dispatchDraw, touch_up and the replay loops.
     */
    private int option = 0;

    /**
     * Gesture phase: 0 before any gesture, 2 after ACTION_MOVE, and 1 once ACTION_UP is received,
     * set just before touch_up runs.
     */
    private int eventFlag = 0;

    /**
     * Committed records, oldest first; replaying them in this order rebuilds the bitmap.
     */
    private List<DrawPath> savePath;

    /**
     * Undone records used as a stack: undo pushes onto the end and redo pops from the end.
     */
    private List<DrawPath> deletePath;

    private List<DrawPath> eraserPath;

    public boolean isInit = false;

    /**
     * Gates both the live preview and committing a gesture in touch_up.
     */
    private boolean isDrawFunctionEnable = false;

    /**
     * Returned from onTouchEvent; while false, ACTION_DOWN is not consumed, so Android delivers no
     * further events of that gesture to this view.
     */
    private boolean canTouchBottomView = false;

    /**
     * Each constructor calls init, which gives a 1x1 bitmap until setSizeOfTheBitmap supplies real
     * dimensions.
     */
    public DrawableViewForDesign(Context context) {
        super(context);
        init();
    }

    public DrawableViewForDesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableViewForDesign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Rebuilds the bitmap, its canvas, all three paints and both history lists from the current
     * size, color and width fields, so a second call discards every committed record.
     */
    public void init() {

        mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mBitmapPaint.setColor(paint_color);
        mBitmapPaint.setStyle(Style.STROKE);
        mBitmapPaint.setStrokeWidth(1);
        mPaint = new Paint();
        mPaint.setColor(paint_color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setStrokeCap(Cap.ROUND);
        mPaint.setStrokeWidth(paint_width);
        mEraserPaint = new Paint();
        mEraserPaint.setAntiAlias(true);

        mEraserPaint.setStyle(Style.STROKE);
        mEraserPaint.setStrokeJoin(Join.ROUND);
        mEraserPaint.setStrokeCap(Cap.ROUND);
        mEraserPaint.setStrokeWidth(paint_width);

        savePath = new ArrayList<DrawPath>();
        deletePath = new ArrayList<DrawPath>();
    }

    /**
     * Draws a one-pixel border from (1, 0) to the bitmap size, then the committed bitmap, then a
     * preview of the current gesture from startX/startY to stopX/stopY. The preview stops once
     * touch_up sets mPath to null.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {

        canvas.drawRect(1, 0, screenWidth, screenHeight, mBitmapPaint);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (mPath != null && mPaint != null && isDrawFunctionEnable == true) {
            switch (option) {
                case 0:
                    mPaint.setStyle(Style.STROKE);
                    canvas.drawPath(mPath, mPaint);
                    break;
                case 1:
                    mPaint.setStyle(Style.STROKE);
                    mPaint.setStrokeJoin(Join.ROUND);
                    mPaint.setStrokeCap(Cap.ROUND);
                    canvas.drawLine(startX, startY, stopX, stopY, mPaint);
                    break;
                case 2:
                    // Setting the style here also decides how touch_up commits the shape, because
                    // touch_up draws with the same mPaint and sets no style itself.
                    mPaint.setStyle(Style.FILL);
                    RectF filledOval = new RectF(startX, startY, stopX, stopY);
                    canvas.drawOval(filledOval, mPaint);
                    break;
                case 3:

                    mPaint.setStyle(Style.STROKE);
                    RectF hollowOval = new RectF(startX, startY, stopX, stopY);
                    canvas.drawOval(hollowOval, mPaint);
                    break;
                case 4:
                    mPaint.setStyle(Style.FILL);
                    RectF filledRect = new RectF(startX, startY, stopX, stopY);
                    canvas.drawRect(filledRect, mPaint);
                    break;
                case 5:
                    mPaint.setStyle(Style.STROKE);
                    RectF hollowRect = new RectF(startX, startY, stopX, stopY);
                    canvas.drawRect(hollowRect, mPaint);
                    break;
                case 6:
                    // The preview uses mEraserPaint, a visible color, while touch_up commits the
                    // eraser with mPaint in CLEAR mode.
                    canvas.drawPath(mPath, mEraserPaint);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets mX/mY to the first point, which touch_move measures against.
     */
    private void touch_start(float x, float y) {
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Smooths the stroke by using the previous accepted point as the control point and ending at
     * the midpoint. Example: previous (10, 10), finger at (20, 10) gives dx = 10, so quadTo(10,
     * 10, 15, 10). A 3-pixel move on both axes is skipped, and mX/mY stay unchanged, so small
     * moves add up until one passes the tolerance.
     */
    private void touch_move(float x, float y) {
        final float dx = Math.abs(x - mX);
        final float dy = Math.abs(mY - y);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Closes the last half-segment that quadTo left open, ending the path at the last accepted
        // point.
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        if (isDrawFunctionEnable == true) {
            if (option == 0) {
                mCanvas.drawPath(mPath, mPaint);
            } else if (option == 1) {
                mCanvas.drawLine(startX, startY, stopX, stopY, mPaint);
            } else if (option == 2) {
                // eventFlag is set to 1 by ACTION_UP just before this call, so these shape
                // branches commit whenever touch_up is reached from onTouchEvent.
                if (eventFlag == 1) {
                    RectF rf = new RectF(startX, startY, stopX, stopY);
                    mCanvas.drawOval(rf, mPaint);
                }
            } else if (option == 3) {
                if (eventFlag == 1) {
                    RectF rf = new RectF(startX, startY, stopX, stopY);
                    mCanvas.drawOval(rf, mPaint);
                }
            } else if (option == 4) {
                if (eventFlag == 1) {
                    RectF rf = new RectF(startX, startY, stopX, stopY);
                    mCanvas.drawRect(rf, mPaint);
                }
            } else if (option == 5) {
                if (eventFlag == 1) {
                    RectF rf = new RectF(startX, startY, stopX, stopY);
                    mCanvas.drawRect(rf, mPaint);
                }
            } else if (option == 6) {
                // CLEAR makes the stroke's pixels transparent in the bitmap; the mode is removed
                // right away so later strokes with mPaint draw normally.
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mCanvas.drawPath(mPath, mPaint);
                mPaint.setXfermode(null);
            }
            // Committing clears any redo option only in the sense that deletePath is left as it
            // is; the new record simply goes to the end of savePath.
            savePath.add(dp);
            mPath = null;
        }
    }


    /**
     * One committed gesture with enough data to replay it. paint holds a reference to mPaint, so
     * every record shares one Paint, and replay resets its mode, style, color and width before
     * each draw.
     */
    private class DrawPath {
        public Path path;
        public Paint paint;
        public int color;
        public int option;
        public int width;
        public float startX, startY, stopX, stopY;
    }


    /**
     * Always swaps in a new blank bitmap, so a Bitmap obtained earlier from obtainBitmap keeps the
     * old pixels. When savePath is not empty, the newest record moves to deletePath and the rest
     * are redrawn from scratch in their original order.
     */
    public void undo() {
        mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);// 重新设置画布，相当于清空画布
        if (savePath != null && savePath.size() > 0) {
            deletePath.add(savePath.get(savePath.size() - 1));
            savePath.remove(savePath.size() - 1);
            Iterator<DrawPath> iter = savePath.iterator();
            while (iter.hasNext()) {
                DrawPath drawPath = iter.next();
                RectF rf = new RectF(drawPath.startX, drawPath.startY, drawPath.stopX, drawPath.stopY);
                switch (drawPath.option) {
                    case 0:
                        drawPath.paint.setXfermode(null);
                        drawPath.paint.setStyle(Style.STROKE);
                        drawPath.paint.setColor(drawPath.color);
                        drawPath.paint.setStrokeWidth(drawPath.width);
                        mCanvas.drawPath(drawPath.path, drawPath.paint);
                        break;
                    case 1:
                        drawPath.paint.setXfermode(null);
                        drawPath.paint.setStyle(Style.STROKE);
                        drawPath.paint.setColor(drawPath.color);
                        drawPath.paint.setStrokeWidth(drawPath.width);
                        mCanvas.drawLine(drawPath.startX, drawPath.startY, drawPath.stopX, drawPath.stopY, drawPath.paint);
                        break;
                    case 2:
                        drawPath.paint.setXfermode(null);
                        drawPath.paint.setStyle(Style.FILL);
                        drawPath.paint.setColor(drawPath.color);
                        drawPath.paint.setStrokeWidth(drawPath.width);
                        mCanvas.drawOval(rf, drawPath.paint);
                        break;
                    case 3:
                        drawPath.paint.setXfermode(null);
                        drawPath.paint.setStyle(Style.STROKE);
                        drawPath.paint.setColor(drawPath.color);
                        drawPath.paint.setStrokeWidth(drawPath.width);
                        mCanvas.drawOval(rf, drawPath.paint);
                        break;
                    case 4:
                        drawPath.paint.setXfermode(null);
                        drawPath.paint.setStyle(Style.FILL);
                        drawPath.paint.setColor(drawPath.color);
                        drawPath.paint.setStrokeWidth(drawPath.width);
                        mCanvas.drawRect(rf, drawPath.paint);
                        break;
                    case 5:
                        drawPath.paint.setXfermode(null);
                        drawPath.paint.setStyle(Style.STROKE);
                        drawPath.paint.setColor(drawPath.color);
                        drawPath.paint.setStrokeWidth(drawPath.width);
                        mCanvas.drawRect(rf, drawPath.paint);
                        break;
                    // Eraser entries clear their pixels again, as touch_up committed them.
                    case 6:
                        // Replaying the eraser in sequence matters: it clears only what the
                        // earlier records drew, and later records are painted over it.
                        drawPath.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        drawPath.paint.setStyle(Style.STROKE);
                        drawPath.paint.setStrokeWidth(drawPath.width);
                        mCanvas.drawPath(drawPath.path, drawPath.paint);
                        drawPath.paint.setXfermode(null);
                        break;
                    default:
                        break;
                }
            }
            // Replay left the shared paint with the last record's color and width, so the current
            // pen settings are restored.
            mPaint.setColor(paint_color);
            mPaint.setStrokeWidth(paint_width);
            invalidate();
        }
    }

    /**
     * The bitmap is blanked every time, but the history lists are reset and a redraw requested
     * only when savePath has entries.
     */
    public void clear() {
        mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);// 重新设置画布，相当于清空画布
        if (savePath != null && savePath.size() > 0) {
            savePath = new ArrayList<DrawPath>();
            deletePath = new ArrayList<DrawPath>();
            invalidate();
        }
    }

    /**
     * Reverses the last undo: the most recently undone record goes back to the end of savePath and
     * the whole bitmap is replayed. Does nothing when deletePath is empty.
     */
    public void redo() {
        if (deletePath != null && deletePath.size() > 0) {
            mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Config.ARGB_8888);
            mCanvas.setBitmap(mBitmap);// 重新设置画布，相当于清空画布
            savePath.add(deletePath.get(deletePath.size() - 1));// 最后一个绘画路径
            deletePath.remove(deletePath.size() - 1);// 绘画路径中移除最后一个路径
            if (savePath != null && savePath.size() > 0) {
                Iterator<DrawPath> iter = savePath.iterator();
                while (iter.hasNext()) {
                    DrawPath drawPath = iter.next();
                    RectF rf = new RectF(drawPath.startX, drawPath.startY, drawPath.stopX, drawPath.stopY);
                    switch (drawPath.option) {
                        case 0:
                            drawPath.paint.setXfermode(null);
                            drawPath.paint.setStyle(Style.STROKE);
                            drawPath.paint.setColor(drawPath.color);
                            drawPath.paint.setStrokeWidth(drawPath.width);
                            mCanvas.drawPath(drawPath.path, drawPath.paint);
                            break;
                        case 1:
                            drawPath.paint.setXfermode(null);
                            drawPath.paint.setStyle(Style.STROKE);
                            drawPath.paint.setColor(drawPath.color);
                            drawPath.paint.setStrokeWidth(drawPath.width);
                            mCanvas.drawLine(drawPath.startX, drawPath.startY, drawPath.stopX, drawPath.stopY, drawPath.paint);
                            break;
                        case 2:
                            drawPath.paint.setXfermode(null);
                            drawPath.paint.setStyle(Style.FILL);
                            drawPath.paint.setColor(drawPath.color);
                            drawPath.paint.setStrokeWidth(drawPath.width);
                            mCanvas.drawOval(rf, drawPath.paint);
                            break;
                        case 3:
                            drawPath.paint.setXfermode(null);
                            drawPath.paint.setStyle(Style.STROKE);
                            drawPath.paint.setColor(drawPath.color);
                            drawPath.paint.setStrokeWidth(drawPath.width);
                            mCanvas.drawOval(rf, drawPath.paint);
                            break;
                        case 4:
                            drawPath.paint.setXfermode(null);
                            drawPath.paint.setStyle(Style.FILL);
                            drawPath.paint.setColor(drawPath.color);
                            drawPath.paint.setStrokeWidth(drawPath.width);
                            mCanvas.drawRect(rf, drawPath.paint);
                            break;
                        case 5:
                            drawPath.paint.setXfermode(null);
                            drawPath.paint.setStyle(Style.STROKE);
                            drawPath.paint.setColor(drawPath.color);
                            drawPath.paint.setStrokeWidth(drawPath.width);
                            mCanvas.drawRect(rf, drawPath.paint);
                            break;
                        case 6:
                            drawPath.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            drawPath.paint.setStyle(Style.STROKE);
                            drawPath.paint.setStrokeWidth(drawPath.width);
                            mCanvas.drawPath(drawPath.path, drawPath.paint);
                            drawPath.paint.setXfermode(null);
                            break;
                        default:
                            break;
                    }
                }
            }
            mPaint.setColor(paint_color);
            mPaint.setStrokeWidth(paint_width);
            invalidate();
        }
    }

    /**
     * stopX/stopY follow the finger on every event, so during a move the shape preview spans from
     * the touch-down point to the current point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        stopX = event.getX();
        stopY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                dp = new DrawPath();
                dp.option = option;
                touch_start(x, y);
                // On touch-down the start and stop points coincide, so shapes begin with zero
                // size.
                startX = stopX;
                startY = stopY;
                dp.startX = startX;
                dp.startY = startY;
                dp.color = paint_color;
                dp.width = paint_width;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                DebugUtils.printLogD("move" + currentName);
                eventFlag = 2;
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                eventFlag = 1;
                // The record takes the live mPath and mPaint objects themselves, not copies.
                dp.path = mPath;
                dp.paint = mPaint;
                dp.stopX = stopX;
                dp.stopY = stopY;
                touch_up();
                invalidate();
                break;
        }
        return canTouchBottomView;
    }

    /**
     * Also stored in paint_color, which undo, redo and stopEraserFunction restore into mPaint.
     */
    public void setPenColor(int color) {
        paint_color = color;
        mPaint.setColor(color);
    }

    /**
     * Applies to both paints, so the eraser uses the same width as the pen.
     */
    public void setPenWidth(int width) {
        paint_width = width;
        mPaint.setStrokeWidth(width);
        mEraserPaint.setStrokeWidth(width);
    }

    public Bitmap obtainBitmap() {
        return mBitmap;
    }

    /**
     * Height uses integer division for a 3:4 bitmap: width 300 gives 400, and width 100 gives 133.
     * init then clears all history.
     */
    public void setSizeOfTheBitmap(int width) {
        this.screenWidth = width;
        this.screenHeight = 4 * width / 3;

        //这里需要使用一个bool值来记录是否已经进行过初始化了
        isInit = true;

        init();
    }

    /**
     * Only the preview color is set; committing still clears pixels through mPaint in CLEAR mode.
     */
    public void startEraserFunction(int color) {
        option = 6;
        mEraserPaint.setColor(color);
    }

    /**
     * For an opaque color, 0xFF000000 - c - 1 equals 0xFF000000 plus the bitwise NOT of c, which
     * keeps full alpha and inverts each RGB channel. Example: white 0xFFFFFFFF gives 0xFF000000,
     * black.
     */
    public void changeEraserColor(int colorID) {
        // 边框使用与橡皮擦相反的颜色
        mBitmapPaint.setColor((0xFF000000 - colorID - 1));
        mEraserPaint.setColor(colorID);
    }

    /**
     * Returns to freehand and removes any transfer mode left on mPaint, so strokes draw opaquely
     * again.
     */
    public void stopEraserFunction() {
        option = 0;
        mPaint.setColor(paint_color);
        mPaint.setXfermode(null);
    }

    /**
     * The shape methods only change option; the next gesture reads it when ACTION_DOWN records it.
     */
    public void drawLine() {
        option = 1;
    }

    public void drawHolloCircle() {
        option = 3;
    }

    public void drawFullCircle() {
        option = 2;
    }

    public void drawFullRect() {
        option = 4;
    }

    public void drawHolloRect() {
        option = 5;
    }

    /**
     * Drawing and touch consumption are switched together, so the view keeps receiving the whole
     * gesture only while drawing is enabled.
     */
    public void enableDrawFunction(){
        isDrawFunctionEnable = true;
        canTouchBottomView = true;
    }

    public void stopDrawFunction(){
        isDrawFunctionEnable = false;
        canTouchBottomView = false;
    }

}
