// Stands in for Easy Android Animations' (com.easyandroidanimations.library) PuffOutAnimation,
// which no registry serves: the view grows fourfold while fading out, then is INVISIBLE at its
// former scale and alpha.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class PuffOutAnimation extends Animation {

    public PuffOutAnimation(View view) {
        this.view = view;
    }

    @Override
    public void animate() {
        unclipParents();
        final float scaleX = view.getScaleX(), scaleY = view.getScaleY(), alpha = view.getAlpha();
        view.animate().scaleX(4f).scaleY(4f).alpha(0f).setInterpolator(interpolator).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setVisibility(View.INVISIBLE);
                        view.setScaleX(scaleX);
                        view.setScaleY(scaleY);
                        view.setAlpha(alpha);
                        end();
                    }
                });
    }

    public PuffOutAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public PuffOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
