/*
 * Text field that draws a blue hairline along its bottom edge, on top of the normal EditText
 * rendering.
 */
package cn.dalravex.xss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText{

    private Paint mPaint = new Paint();

    public LineEditText(Context context,AttributeSet attrs){
        super(context,attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLUE);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Coordinates end at width−1 and height−1, the last pixel column and row inside the view;
        // a 200×48 view draws from (0,47) to (199,47).
        canvas.drawLine(0,this.getHeight()-1,this.getWidth()-1,this.getHeight()-1,mPaint);
    }
}
