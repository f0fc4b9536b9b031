// Stands in for Easy Android Animations' (com.easyandroidanimations.library)
// SlideOutUnderneathAnimation, which no registry serves: slides the view out towards the given side
// (Animation.DIRECTION_LEFT/RIGHT/UP/DOWN) underneath its own bounds (what leaves them is cut
// off), then makes it INVISIBLE back at its place.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

public class SlideOutUnderneathAnimation extends Animation {

    private int direction = DIRECTION_LEFT;

    public SlideOutUnderneathAnimation(View view) {
        this.view = view;
    }

    @Override
    public void animate() {
        final float x = view.getTranslationX(), y = view.getTranslationY();
        final int w = view.getWidth(), h = view.getHeight();
        ValueAnimator slide = ValueAnimator.ofFloat(0f, 1f);
        slide.setInterpolator(interpolator);
        slide.setDuration(duration);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                int dx = 0, dy = 0;
                switch (direction) {
                    case DIRECTION_LEFT: dx = (int) (-w * f); break;
                    case DIRECTION_RIGHT: dx = (int) (w * f); break;
                    case DIRECTION_UP: dy = (int) (-h * f); break;
                    default: dy = (int) (h * f); break;
                }
                view.setTranslationX(x + dx);
                view.setTranslationY(y + dy);
                // keep only the part still inside the view's own place
                view.setClipBounds(new Rect(-dx, -dy, w - dx, h - dy));
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                view.setClipBounds(null);
                view.setTranslationX(x);
                view.setTranslationY(y);
                end();
            }
        });
        slide.start();
    }

    public SlideOutUnderneathAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideOutUnderneathAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public SlideOutUnderneathAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
