// Stands in for Easy Android Animations' (com.easyandroidanimations.library) AnimationListener,
// which no registry serves: told when an animation has ended.
package com.easyandroidanimations.library;

public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
