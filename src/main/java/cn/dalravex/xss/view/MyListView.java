/*
 * ListView that reports the combined height of all its rows, for use inside a ScrollView that does
 * the scrolling.
 */
package cn.dalravex.xss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部条目的高度显示的ListView（放在ScrollView中使用）
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，ListView量出所有条目的总高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size well inside the 30 bits a MeasureSpec leaves after
        // its 2 mode bits, and with AT_MOST the ListView adds up its row heights.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
