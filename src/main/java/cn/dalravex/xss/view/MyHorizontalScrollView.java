/*
 * Lets a horizontal scroller work inside a container that also scrolls. While a finger is down or
 * moving, it stops the parent of top_viewGroup from intercepting touches. On release it lets that
 * parent intercept again and turns off item focus in the related ListView.
 */
package cn.dalravex.xss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

/**
 * 解决HorizontalScrollView和listview滑动的冲突
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	ViewGroup top_viewGroup;
	ViewGroup lv_viewGroup;


    public MyHorizontalScrollView(Context context,AttributeSet attrs)
    {
        super(context, attrs);

    }

    public MyHorizontalScrollView(Context context)
    {
        super(context);

    }
    
    /**
     * Both setters must be called before the first touch, because dispatchTouchEvent uses both
     * groups.
     */
    public void setTopViewGroupParent(ViewGroup viewGroup){
    	this.top_viewGroup=viewGroup;
    }
    
    public void setLvViewGroupParent(ViewGroup viewGroup){
    	this.lv_viewGroup=viewGroup;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//按下时禁止父容器拦截事件
			top_viewGroup.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			//滑动时禁止父容器拦截事件
			top_viewGroup.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		// On release lv_viewGroup is cast to ListView, so it must be one.
		case MotionEvent.ACTION_UP:
			//当手指松开,允许父容器重新拦截事件
			top_viewGroup.getParent().requestDisallowInterceptTouchEvent(false);
			//listview的item中的控件不获取焦点
			ListView lv = (ListView)lv_viewGroup;
			lv.setItemsCanFocus(false);
			break;

		}
    	// After the flags are set, the event still goes through normal dispatch.
    	return super.dispatchTouchEvent(ev);
    }
}
