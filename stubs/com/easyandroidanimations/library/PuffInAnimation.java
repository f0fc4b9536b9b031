// Stands in for Easy Android Animations' (com.easyandroidanimations.library) PuffInAnimation,
// which no registry serves: the view appears fourfold large and transparent and shrinks back to
// its scale and alpha.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class PuffInAnimation extends Animation {

    public PuffInAnimation(View view) {
        this.view = view;
    }

    @Override
    public void animate() {
        unclipParents();
        final float scaleX = view.getScaleX(), scaleY = view.getScaleY(), alpha = view.getAlpha();
        view.setScaleX(4f);
        view.setScaleY(4f);
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(scaleX).scaleY(scaleY).alpha(alpha).setInterpolator(interpolator)
                .setDuration(duration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        end();
                    }
                });
    }

    public PuffInAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public PuffInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
