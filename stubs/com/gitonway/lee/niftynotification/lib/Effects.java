// Stands in for NiftyNotification's (com.gitonway.lee.niftynotification.lib) Effects, which no
// registry serves: how the notification bar comes and goes (standard fades, slideOnTop slides down
// from the top of its container).
package com.gitonway.lee.niftynotification.lib;

import android.view.View;
import android.view.ViewPropertyAnimator;

public enum Effects {
    standard, slideOnTop;

    void prepareIn(View bar) {
        if (this == standard) bar.setAlpha(0f);
        else bar.setTranslationY(-bar.getHeight());
    }

    ViewPropertyAnimator in(View bar) {
        return this == standard ? bar.animate().alpha(1f) : bar.animate().translationY(0);
    }

    ViewPropertyAnimator out(View bar) {
        return this == standard ? bar.animate().alpha(0f) : bar.animate().translationY(-bar.getHeight());
    }
}
