/*
 * A popup that loads a given URL into a WebView with JavaScript enabled, and closes on the back
 * key or on a tap above its content layout. Both ways of closing dismiss the popup and then play
 * the same 800 ms scale animation on the activity's main_makeorder view, so the activity passed in
 * must contain that view. initView must run first, because the constructor reads the WebView and
 * the root view that it creates.
 */
package cn.dalravex.xss.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.dalravex.xss.activity.R;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;

public class Question_makeorder_Popup extends PopupWindow {

    private static final String TAG = "QUESTION_MAKEORDER";
    View view;
    Context context;
    private LinearLayout pop_layout;
    public WebView banner_web_makeorder;
    public BootstrapProgressBar numberprogressbar_question;

    /**
     * initView runs before anything else, because the WebView settings, content view and listeners
     * all need the inflated view.
     */
    public Question_makeorder_Popup(final Activity context, String url) {
        super(context);
        this.context = context;

        initView();
        WebSettings settings = banner_web_makeorder.getSettings();
        settings.setJavaScriptEnabled(true);
        setFocusable(true);
        setContentView(view);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
        setBackgroundDrawable(dw);
        banner_web_makeorder.loadUrl(url);
        // Returns true for every key, so all keys reach no other handler, but only the back key
        // closes the popup.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "KEYCODE_BACK");
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        Log.d(TAG, "KEYCODE_MENU");
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        Log.d(TAG, "KEYCODE_BACK");
                        dismiss();
                        //主页面恢复原大小的动画
                        Animation anim_main_webview_after = new ScaleAnimation(
                                0.8f, 1f, 0.8f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        anim_main_webview_after.setDuration(800);
                        anim_main_webview_after.setFillAfter(true);
                        context.findViewById(R.id.main_makeorder).startAnimation(anim_main_webview_after);
                        break;
                    case KeyEvent.KEYCODE_HOME:
                        Log.d(TAG, "KEYCODE_HOME");
                        break;
                }
                return true;
            }
        });

        //点击空白区域popupWindow消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both the top of pop_layout and the touch y are measured in the root view's
                // coordinates, so a release above the content counts as a tap outside it.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();

                        //主页面恢复原大小的动画
                        Animation anim_main_webview_after = new ScaleAnimation(
                                0.8f, 1f, 0.8f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        anim_main_webview_after.setDuration(800);
                        anim_main_webview_after.setFillAfter(true);
                        context.findViewById(R.id.main_makeorder).startAnimation(anim_main_webview_after);
                    }
                }
                // Every touch on the root view is consumed, including taps on the content area.
                return true;
            }
        });
    }

    private void initView() {
        // Inflated with no parent, so the root view's layout parameters come from the popup's
        // width and height settings.
        view = View.inflate(context, R.layout.question_dialog_makeorder,null);
        banner_web_makeorder = (WebView) view.findViewById(R.id.banner_web_makeorder);
        numberprogressbar_question = (BootstrapProgressBar) view.findViewById(R.id.numberprogressbar_question);
        pop_layout = (LinearLayout) view.findViewById(R.id.pop_layout);
    }
}
