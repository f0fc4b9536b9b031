// Stands in for WheelView's (com.lukedeighton.wheelview) WheelAdapter, which no registry serves:
// the drawables placed round the wheel.
package com.lukedeighton.wheelview.adapter;

import android.graphics.drawable.Drawable;

public interface WheelAdapter {
    Drawable getDrawable(int position);

    int getCount();
}
