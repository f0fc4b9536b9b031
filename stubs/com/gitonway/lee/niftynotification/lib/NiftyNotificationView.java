// Stands in for NiftyNotification's (com.gitonway.lee.niftynotification.lib) NiftyNotificationView,
// which no registry serves: a coloured text bar added at the top of the activity's view group of
// the given id; it comes in with its effect, stays displayDuration ms, goes out and is removed.
// An activity's bars are shown one after another; show(false) drops a message already waiting or
// showing there.
package com.gitonway.lee.niftynotification.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.HashMap;

public class NiftyNotificationView {

    private static final Map<Activity, ArrayDeque<NiftyNotificationView>> queues =
            new HashMap<Activity, ArrayDeque<NiftyNotificationView>>();

    private final Activity activity;
    private final CharSequence text;
    private final Effects effect;
    private final int viewGroupResId;
    private final Configuration cfg;
    private View.OnClickListener onClickListener;

    private NiftyNotificationView(Activity activity, CharSequence text, Effects effect, int viewGroupResId,
                                  Configuration cfg) {
        this.activity = activity;
        this.text = text;
        this.effect = effect;
        this.viewGroupResId = viewGroupResId;
        this.cfg = cfg;
    }

    public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effect,
                                              int viewGroupResId, Configuration cfg) {
        return new NiftyNotificationView(activity, text, effect, viewGroupResId, cfg);
    }

    public NiftyNotificationView setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    public void show() {
        show(true);
    }

    public void show(boolean repeat) {
        ArrayDeque<NiftyNotificationView> queue = queues.get(activity);
        if (queue == null) {
            queue = new ArrayDeque<NiftyNotificationView>();
            queues.put(activity, queue);
        }
        if (!repeat) {
            for (NiftyNotificationView n : queue) {
                if (TextUtils.equals(n.text, text)) return;
            }
        }
        queue.add(this);
        if (queue.size() == 1) display();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private void display() {
        View group = activity.findViewById(viewGroupResId);
        if (!(group instanceof ViewGroup)) group = activity.findViewById(android.R.id.content);
        final ViewGroup container = (ViewGroup) group;
        final TextView bar = new TextView(activity);
        bar.setText(text);
        bar.setTextColor(cfg.textColor);
        bar.setBackgroundColor(cfg.backgroundColor);
        bar.setGravity(cfg.textGravity);
        bar.setMaxLines(cfg.textLines);
        bar.setEllipsize(TextUtils.TruncateAt.END);
        bar.setMinHeight(dp(cfg.viewHeight));
        int padding = dp(cfg.textPadding);
        bar.setPadding(padding, padding, padding, padding);
        bar.setOnClickListener(onClickListener);
        container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.post(new Runnable() {
            @Override
            public void run() {
                effect.prepareIn(bar);
                effect.in(bar).setDuration(cfg.animDuration).setListener(null);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        effect.out(bar).setDuration(cfg.animDuration).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                container.removeView(bar);
                                ArrayDeque<NiftyNotificationView> queue = queues.get(activity);
                                queue.remove(NiftyNotificationView.this);
                                if (queue.isEmpty()) queues.remove(activity);
                                else queue.peek().display();
                            }
                        });
                    }
                }, cfg.animDuration + cfg.displayDuration);
            }
        });
    }
}
