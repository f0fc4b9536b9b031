// Stands in for Easy Android Animations' (com.easyandroidanimations.library) SlideInAnimation,
// which no registry serves: makes the view VISIBLE and slides it in from beyond the edge of the
// screen on the given side (Animation.DIRECTION_LEFT/RIGHT/UP/DOWN) to its place.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class SlideInAnimation extends Animation {

    private int direction = DIRECTION_LEFT;

    public SlideInAnimation(View view) {
        this.view = view;
    }

    @Override
    public void animate() {
        unclipParents();
        View root = view.getRootView();
        int[] place = new int[2];
        view.getLocationOnScreen(place);
        float x = view.getTranslationX(), y = view.getTranslationY();
        view.setVisibility(View.VISIBLE);
        switch (direction) {
            case DIRECTION_LEFT:
                view.setTranslationX(x - place[0] - Math.max(view.getWidth(), root.getWidth()));
                break;
            case DIRECTION_RIGHT:
                view.setTranslationX(x + root.getWidth() - place[0]);
                break;
            case DIRECTION_UP:
                view.setTranslationY(y - place[1] - Math.max(view.getHeight(), root.getHeight()));
                break;
            default:
                view.setTranslationY(y + root.getHeight() - place[1]);
                break;
        }
        view.animate().translationX(x).translationY(y).setInterpolator(interpolator).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        end();
                    }
                });
    }

    public SlideInAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideInAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public SlideInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
