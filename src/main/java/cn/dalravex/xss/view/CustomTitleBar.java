/*
 * Builds a custom window title bar for an activity, in variants that differ in what they add to
 * the left and right containers and which click listeners they wire. A typical variant stores the
 * activity in mActivity, requests the custom-title feature, and sets the layout as both content
 * and title. It then calls init to load the title text and both containers into shared fields. The
 * feature request must come before any content is added, so at most one variant can run per
 * activity, and it must run before the activity sets its own content.
 */
package cn.dalravex.xss.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wangjie.androidbucket.utils.ABTextUtil;

public class CustomTitleBar {

    /**
     * Title text view, filled by init from the current activity; null until init has run.
     */
    private TextView tv_title;

    /**
     * Left container; variants hide it, show it or give it a click listener.
     */
    private LinearLayout ll_left;

    /**
     * Right container; several variants append a label or icon to it after the layout's own
     * children.
     */
    private LinearLayout ll_right;

    /**
     * Activity the views are looked up in; init reads it, so every variant assigns it first.
     */
    private Activity mActivity;

    /**
     * Plain bar with only the title; both side containers are hidden.
     */
    public void getTitleBar(Activity activity,String title){
        mActivity = activity;

        // Must run before any setContentView; Android throws an AndroidRuntimeException if a
        // window feature is requested after content has been added, which is why each variant
        // starts with this call.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The title layout is also set as the activity content, so until the activity sets its own
        // content, ID lookups can match views in either copy.
        activity.setContentView(R.layout.titlebar);

        // Installs the layout as the custom title; this works only because FEATURE_CUSTOM_TITLE
        // was requested above.
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

        // Relies on mActivity being set at the top of the method; were it null, the lookups would
        // throw NullPointerException.
        init();

        tv_title.setText(title);
        // GONE rather than INVISIBLE, so the hidden containers take no space in the bar.
        ll_left.setVisibility(View.GONE);
        ll_right.setVisibility(View.GONE);
    }

    /**
     * Fetches the three views by ID from mActivity. findViewById returns null for an ID missing
     * from the inflated layouts, and the caller's following setText or setVisibility would then
     * throw.
     */
    public void init(){
        tv_title = (TextView)mActivity.findViewById(R.id.tv_titlebar_title);
        ll_left = (LinearLayout) mActivity.findViewById(R.id.ll_titlebar_left);
        ll_right = (LinearLayout) mActivity.findViewById(R.id.ll_titlebar_right);
    }

    /**
     * Variant for the design_titlebar layout: listener_1 goes to the back image, listener_2 to the
     * next label, and the container shimmers. It skips init, so tv_title, ll_left and ll_right
     * keep whatever an earlier call on this object stored.
     */
    public void getTitleBar_Design(Activity activity, String title, View.OnClickListener listener_1, View.OnClickListener listener_2){
        mActivity = activity;
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.design_titlebar);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.design_titlebar);

        ImageView iv_left = (ImageView)mActivity.findViewById(R.id.tv_design_back);
        TextView tv_right = (TextView)mActivity.findViewById(R.id.tv_design_next);

        ShimmerFrameLayout container =
                (ShimmerFrameLayout) mActivity.findViewById(R.id.container_design);
        // Shimmer pass length in milliseconds, two seconds per sweep.
        container.setDuration(2000);
        container.startShimmerAnimation();

        // Listeners sit on the individual views here, so only the image and the label react to
        // taps, not the whole bar.
        iv_left.setOnClickListener(listener_1);
        tv_right.setOnClickListener(listener_2);
    }

    /**
     * Wallet bar with both side containers visible and a text label added on the right; ll_left
     * fires listener_1 and ll_right listener_2. ll_right is never cleared, so each call appends
     * another label.
     */
    public void getTitleBar_UserWallet(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2){
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

        init();

        tv_title.setText(title);
        // Both containers are made VISIBLE, overriding whatever visibility the layout declares for
        // them.
        ll_left.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);

        tv_title = (TextView)mActivity.findViewById(R.id.tv_titlebar_title);
        ll_left = (LinearLayout) mActivity.findViewById(R.id.ll_titlebar_left);
        ll_right = (LinearLayout) mActivity.findViewById(R.id.ll_titlebar_right);

        tv_title.setText(title);
        TextView tv_right = new TextView(mActivity);
        tv_right.setText("说明");
        // setTextSize(float) uses sp, so the label is 16sp and follows the user's font-size
        // setting.
        tv_right.setTextSize(16);
        // Alpha 255 makes the label fully opaque, with red 128, green 255 and blue 0.
        tv_right.setTextColor(Color.argb(255, 128, 255, 0));
        // WRAP_CONTENT width with MATCH_PARENT height lets the label span the bar's full height,
        // and the centered gravity then puts the text in the middle of that height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        tv_right.setGravity(Gravity.CENTER);
        tv_right.setLayoutParams(lp);
        ll_right.addView(tv_right);

        // The whole containers take the clicks, not just the back image and the label.
        ll_left.setOnClickListener(listener_1);
        ll_right.setOnClickListener(listener_2);
    }

    /**
     * Detail-page bar: appends a share icon to the right container and makes that container fire
     * listener_2; this method gives the left container no listener.
     */
    public void getTitleBarClothesdetail(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        ImageView iv_right = new ImageView(mActivity);
        // Sizes here go through ABTextUtil.dip2px, whereas the raw ints in other variants (40, 30,
        // 15) go straight to LayoutParams, which Android reads as pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ABTextUtil.dip2px(activity,17),ABTextUtil.dip2px(activity,17));
        // The flags are OR-ed into one gravity value; inside a LinearLayout only the axis across
        // the container's orientation is honored.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = ABTextUtil.dip2px(activity,15);
        iv_right.setLayoutParams(params);
        iv_right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Set as background, the drawable stretches to fill the view's bounds; the CENTER_INSIDE
        // scale type applies only to an image set as the view's content.
        iv_right.setBackgroundResource(R.drawable.share);


        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        // The icon is appended after any children ll_right already has from the layout.
        ll_right.addView(iv_right);

        ll_right.setOnClickListener(listener_2);
    }

    /**
     * Form bar: appends a colored label to the right container. ll_left fires listener_1 and
     * ll_right fires listener_2, so each whole container is the touch target.
     */
    public void getTitleBarEditAddress(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        TextView tv_right = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // setMargins takes left, top, right and bottom in pixels: 15px on every side here.
        params.setMargins(15,15,15,15);
        tv_right.setLayoutParams(params);
        tv_right.setText("确认");
        // Color.rgb sets alpha to 255, so the label is opaque.
        tv_right.setTextColor(Color.rgb(83,240,82));

        TextView tv_left = new TextView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params_left.gravity = Gravity.CENTER;
        params_left.setMargins(30,15,15,15);
        tv_left.setLayoutParams(params_left);
        tv_left.setText("取消");
        tv_left.setTextColor(Color.rgb(0,0,0));

        tv_title.setText(title);
        ll_right.addView(tv_right);

        ll_left.setOnClickListener(listener_1);
        ll_right.setOnClickListener(listener_2);
    }

    /**
     * Appends a white 14sp label on the right and wires only ll_right, to listener_2; the left
     * container gets no listener from this method.
     */
    public void getTitleBarCertainClothes(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        TextView tv_right = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(15,15,15,15);
        tv_right.setLayoutParams(params);
        tv_right.setText("举报");
        tv_right.setTextColor(Color.rgb(255,255,255));
        tv_right.setTextSize(14);

        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        ll_right.addView(tv_right);

        ll_right.setOnClickListener(listener_2);
    }
    
    /**
     * Adds nothing to the side containers. It only sets the title and wires ll_left to listener_1
     * and ll_right to listener_2, so taps land on whatever the layout already places there.
     */
    public void getTitleBarChangeUserInfo(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        
        ll_left.setOnClickListener(listener_1);
        ll_right.setOnClickListener(listener_2);
    }

    /**
     * Appends a green label on the right, and here ll_right fires listener_1, unlike EditAddress
     * or ChangeUserInfo, where the right container fires listener_2.
     */
    public void getTitleBarChangeUserEditor(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        TextView tv_right = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(15,15,15,15);
        tv_right.setLayoutParams(params);
        tv_right.setText("保存");
        tv_right.setTextColor(Color.rgb(83,240,82));

        ImageView iv_left = new ImageView(mActivity);
        // 30 by 30 raw pixels, smaller than the 40px box the other variants use.
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(30,30);
        params_left.gravity = Gravity.CENTER;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        ll_right.addView(tv_right);

        ll_right.setOnClickListener(listener_1);
    }

    /**
     * Listeners are swapped relative to EditAddress: ll_left fires listener_2 and ll_right fires
     * listener_1. The right label gets a fixed 90 by 40 pixel box and a color, but no text from
     * this method.
     */
    public void getTitleBarPrivateChat(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        TextView tv_right = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(90,40);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.setMargins(15,15,15,15);
        tv_right.setLayoutParams(params);
        tv_right.setTextColor(Color.rgb(83,240,82));

        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        ll_right.addView(tv_right);

        ll_left.setOnClickListener(listener_2);
        ll_right.setOnClickListener(listener_1);
    }

    /**
     * Back-only bar: sets the title and makes the left container fire listener_1; ll_right gets no
     * listener here. UserWorkShow, UserFollowShow, UserFansShow and ChatCenter run the same steps.
     */
    public void getTitleBarAllOrder(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        ll_left.setOnClickListener(listener_1);
    }

    /**
     * Same steps as getTitleBarAllOrder: title text plus listener_1 on the left container.
     */
    public void getTitleBarUserWorkShow(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        ll_left.setOnClickListener(listener_1);
    }

    /**
     * Same steps as getTitleBarAllOrder: title text plus listener_1 on the left container.
     */
    public void getTitleBarUserFollowShow(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        ll_left.setOnClickListener(listener_1);
    }

    /**
     * Same steps as getTitleBarAllOrder: title text plus listener_1 on the left container.
     */
    public void getTitleBarUserFansShow(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        ll_left.setOnClickListener(listener_1);
    }

    /**
     * Same steps as getTitleBarAllOrder: title text plus listener_1 on the left container.
     */
    public void getTitleChatCenter(Activity activity,String title,View.OnClickListener listener_1,View.OnClickListener listener_2) {
        mActivity = activity;

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(R.layout.titlebar);

        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        init();

        ImageView iv_left = new ImageView(mActivity);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(40,40);
        params_left.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params_left.setMargins(15,15,15,15);
        iv_left.setLayoutParams(params_left);
        iv_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_left.setBackgroundResource(R.drawable.main_personal_back);

        tv_title.setText(title);
        ll_left.setOnClickListener(listener_1);
    }
}
