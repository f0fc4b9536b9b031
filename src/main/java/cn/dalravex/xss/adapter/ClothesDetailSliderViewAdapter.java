/*
 * Builds one slide for an image slider on a clothes detail screen. getView inflates the slide
 * layout and, when a colour has been set, paints it behind the image view. It then hands the view
 * to BaseSliderView.bindEventAndShow.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.dalravex.xss.activity.R;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class ClothesDetailSliderViewAdapter extends BaseSliderView {

    /**
     * Zero means no colour; getView then leaves the background and scale type as the layout
     * defines them.
     */
    private int color;
    private int position;
    private ImageView target;

    public ClothesDetailSliderViewAdapter(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPosiition(int position) {
        this.position = position;
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.clothes_detail_slider, null);
        target = (ImageView) v.findViewById(R.id.sdv_clothesdisplay);
        if (color != 0) {
            target.setBackgroundColor(color);
            // With a colour set, the image is centred at its own size over the coloured background
            // instead of being scaled.
            target.setScaleType(ImageView.ScaleType.CENTER);
        }
        target.setFocusable(false);
        bindEventAndShow(v, target);
        return v;
    }
}
