// Stands in for Easy Android Animations' (com.easyandroidanimations.library) TransferAnimation,
// which no registry serves: moves and scales the view onto the place and size of the destination
// view (the view itself as destination brings it back to its own place).
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class TransferAnimation extends Animation {

    private View destinationView;

    public TransferAnimation(View view) {
        this.view = view;
        this.destinationView = view;
    }

    @Override
    public void animate() {
        unclipParents();
        float scaleX = view.getWidth() == 0 ? 1f : (float) destinationView.getWidth() / view.getWidth();
        float scaleY = view.getHeight() == 0 ? 1f : (float) destinationView.getHeight() / view.getHeight();
        // centre to centre, from the layout places (without the moves either view has now)
        int[] dest = layoutPlace(destinationView), from = layoutPlace(view);
        float transX = dest[0] - from[0] + (destinationView.getWidth() - view.getWidth()) / 2f;
        float transY = dest[1] - from[1] + (destinationView.getHeight() - view.getHeight()) / 2f;
        if (destinationView == view) {
            transX = 0;
            transY = 0;
        }
        view.animate().scaleX(scaleX).scaleY(scaleY).translationX(transX).translationY(transY)
                .setInterpolator(interpolator).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        end();
                    }
                });
    }

    private static int[] layoutPlace(View v) {
        int[] place = new int[2];
        if (v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            parent.getLocationOnScreen(place);
            place[0] += v.getLeft() - parent.getScrollX();
            place[1] += v.getTop() - parent.getScrollY();
        } else {
            v.getLocationOnScreen(place);
        }
        return place;
    }

    public TransferAnimation setDestinationView(View destinationView) {
        this.destinationView = destinationView;
        return this;
    }

    public TransferAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public TransferAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
