/*
 * Builds one slider page from R.layout.slider, sets the image's background to the stored color
 * when it is nonzero, and passes the image to BaseSliderView's bindEventAndShow.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.dalravex.xss.activity.R;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * 滑动图片控件的类,用于显示图片
 *
 */
public class SliderViewAdapter extends BaseSliderView {

    public SliderViewAdapter(Context context) {
        super(context);
    }
    private ImageView target;
    private int position;
    private int color;

    public void setColor(int color){
        this.color = color;
    }

    public void setPosiition(int position){
        this.position = position;
    }

    @Override
    public View getView() {
        // A new view is inflated on each call; a color of 0 leaves the layout's own background
        // unchanged.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.slider,null);
        target =  (ImageView) v.findViewById(R.id.daimajia_slider_image);
        if(color!=0){
            target.setBackgroundColor(color);
        }
        target.setFocusable(false);
        bindEventAndShow(v,  target);
        return v;
    }


}
