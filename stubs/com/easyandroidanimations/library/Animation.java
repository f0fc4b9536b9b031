// Stands in for Easy Android Animations' (com.easyandroidanimations.library) Animation, which no
// registry serves: the base of the view animations; animate() runs it on the view.
package com.easyandroidanimations.library;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public abstract class Animation {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;
    public static final long DURATION_DEFAULT = 300;

    protected View view;
    protected long duration = DURATION_DEFAULT;
    protected TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    protected AnimationListener listener;

    public abstract void animate();

    protected void end() {
        if (listener != null) listener.onAnimationEnd(this);
    }

    /** Lets the view be drawn outside its parents while it moves or grows. */
    protected void unclipParents() {
        View p = view;
        while (p.getParent() instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) p.getParent();
            g.setClipChildren(false);
            g.setClipToPadding(false);
            p = g;
        }
    }
}
