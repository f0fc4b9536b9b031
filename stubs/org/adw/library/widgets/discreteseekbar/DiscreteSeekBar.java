// Stands in for DiscreteSeekBar (org.adw.library.widgets.discreteseekbar), which no registry
// serves: a seek bar of whole values 0..100 whose NumericTransformer turns each value into the
// number shown in a bubble above the thumb while it is dragged.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Built on Android's SeekBar, unlike the library's class, which extends View; NumericTransformer
 * here has only transform(int), without the library's string form, and the number bubble is drawn
 * on the bar's own canvas only while it is pressed, not in a popup.
 */
public class DiscreteSeekBar extends SeekBar {

    public static abstract class NumericTransformer {
        public abstract int transform(int value);
    }

    private NumericTransformer numericTransformer = new NumericTransformer() {
        @Override
        public int transform(int value) {
            return value;
        }
    };
    private String progressMessage = "0";
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        bubblePaint.setColor(0xFF22A9FF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgressMessage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                invalidate();
            }
        });
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        numericTransformer = transformer;
        updateProgressMessage(getProgress());
    }

    private void updateProgressMessage(int value) {
        progressMessage = String.valueOf(numericTransformer.transform(value));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isPressed() || getThumb() == null) return;
        float radius = textPaint.getTextSize();
        float cx = getPaddingLeft() + getThumb().getBounds().centerX() - getThumbOffset();
        float cy = Math.max(radius, getThumb().getBounds().top);
        canvas.drawCircle(cx, cy, radius, bubblePaint);
        canvas.drawText(progressMessage, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
