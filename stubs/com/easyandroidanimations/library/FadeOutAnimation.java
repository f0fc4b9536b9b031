// Stands in for Easy Android Animations' (com.easyandroidanimations.library) FadeOutAnimation,
// which no registry serves: fades the view out, then makes it INVISIBLE at its former alpha.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FadeOutAnimation extends Animation {

    public FadeOutAnimation(View view) {
        this.view = view;
    }

    @Override
    public void animate() {
        final float alpha = view.getAlpha();
        view.animate().alpha(0f).setInterpolator(interpolator).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setVisibility(View.INVISIBLE);
                        view.setAlpha(alpha);
                        end();
                    }
                });
    }

    public FadeOutAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public FadeOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
