/*
 * Derives pixel sizes for the app's screens from the display size and a few fixed dp values, and
 * hands them out as ready-made layout parameters. The constructor converts the dp constants with
 * ABTextUtil.dip2px and stores both them and the Context in static fields. One instance must
 * therefore be built before any static method runs; until then context is null and every method
 * that reads the screen size fails. Each layoutparams method builds a new params object on every
 * call from the current display width or height, often minus the combined title and operation bar
 * height.
 */
package cn.dalravex.xss.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dalravex.xss.activity.R;

import com.wangjie.androidbucket.utils.ABTextUtil;

/**
 * 用来定义所有的参数大小，和规范title和operation的大小
 */
public class ScreenManager {
    public static int design_operation_bar_height;//画板界面的操作条高度
    public static int design_title_bar_height;//画板界面的标题栏高度
    public static int design_margin_top;        //设计界面里面服饰的顶部距的距离。
    public static int design_margin_left;
    public static int design_margin_right;
    public static int design_margin_left_and_right;//，设计界面的服饰距离的左和右总的距离
    public static int title_and_operation;//标题和操作条的长度和
    /**
     * Shared by all static methods and assigned only by the constructor, so the last Context
     * passed in is the one every size query uses.
     */
    public static Context context;
    private static Rect rect;
    private static View view;


    public ScreenManager(Context context) {
        super();
        design_margin_top = ABTextUtil.dip2px(context, 3);
        design_margin_left = ABTextUtil.dip2px(context, 3);
        design_margin_right = ABTextUtil.dip2px(context, 3);
        design_margin_left_and_right = design_margin_left + design_margin_right;
        design_title_bar_height = ABTextUtil.dip2px(context, 45);
        design_operation_bar_height = ABTextUtil.dip2px(context, 41);
        // Cached sum that the design-screen methods subtract from the screen height, so they share
        // out only the height left after both bars.
        title_and_operation = design_operation_bar_height + design_title_bar_height;
        ScreenManager.context = context;


    }

    //获得屏幕的宽度
    public static int getScreenWith() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth gives the default display width in pixels; both size getters query the
        // WindowManager again on each call rather than caching the result.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    //获得屏幕的高度
    public static int getScreenHeight() {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    // MainAci里面的banner大小
    public static RelativeLayout.LayoutParams layoutparamsBanner() {

        // Banner height is half the screen width, giving a 2:1 strip; on a 1080-pixel-wide screen
        // it is 540 pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ScreenManager.getScreenWith() / 2);

        return lp;
    }

    //服装包件里面，Gridview每个clothesdetail的大小，大图大小
    public static FrameLayout.LayoutParams layoutparamsCLothesInGridview() {

        // The division by 0.9f binds only to the 6dp term, so the height is half the width minus
        // 6dp/0.9. At density 3 on a 1080-pixel screen 6dp is 18, so the width is 540 - 18 = 522
        // and the height is (int)(540 - 20.0) = 520.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((ScreenManager.getScreenWith() / 2) - ABTextUtil.dip2px(context, 6),
                (int) (ScreenManager.getScreenWith() / 2 - ABTextUtil.dip2px(context, 6) / 0.9f));
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    //服装详情界面中pager的大小
    public static LinearLayout.LayoutParams layoutparamsClothesdetail() {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenManager.getScreenWith());
        return lp;
    }

    //服装包件里面，购买的时候左边大图的大小
    public static LinearLayout.LayoutParams layoutparamsClothesBuy() {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenManager.getScreenWith() * 1 / 2);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * 设计FragmentDesign里面的DesignClothes RelativeLayout大小
     * 高度取屏幕高度减去标题和操作条之后的3/5
     */
    public static RelativeLayout.LayoutParams layoutparamsDesignClothes() {
        // Multiplying before dividing keeps integer precision: on a 1920-pixel-high screen at
        // density 3 the bars take 135 + 123 = 258, leaving 1662, and 1662 * 3 / 5 = 997.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (ScreenManager.getScreenHeight() - title_and_operation) * 3 / 5);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return lp;
    }

    /**
     * 设计全面屏幕的设计的服饰显示
     */
    public static RelativeLayout.LayoutParams layoutparamsDesignClothesFull() {

        // The square side is capped by both the screen width and the 3/5 design height, so the
        // garment view overflows neither; with the numbers above it is min(1080, 997) = 997.
        int width = Math.min(ScreenManager.getScreenWith(), (ScreenManager.getScreenHeight() - title_and_operation) * 3 / 5);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
                width);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return lp;
    }

    /**
     * FragmentDesign里面teampicker pager的大小
     */
    public static RelativeLayout.LayoutParams layoutparamsDesignViewPagerFull() {
        // Takes the remaining 2/5 of the height below the bars; with the same numbers 1662 * 2 / 5
        // = 664, and the two truncations can leave the parts one pixel short of the whole.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (ScreenManager.getScreenHeight() - title_and_operation) * 2 / 5);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_design_show_clothes);
        return lp;
    }

    /**
     * FragmentDesign里面teampicker pager的大小
     */
    public static LinearLayout.LayoutParams layoutparamsDesignViewPager() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        return lp;
    }

    /**
     * 加上整个click（Title+Middle+Footer）
     */
    public static LinearLayout.LayoutParams layoutparamsDesignAllShowClothes() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenManager.getScreenHeight() - title_and_operation);
        return lp;
    }

    /**
     * 设计DrawFragment里面的picker的大小
     * 根据比例来，整个pager等于loading的大小，利用的是匹配Loading的大小
     */
    public static RelativeLayout.LayoutParams layoutparamsDrawFragmentPicker() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.rl_design_fragment_draw_pick);
        return lp;

    }

    /**
     * 设计TextFragment 里面的picker的大小
     * 根据比例来，整个pager等于loading的大小，利用的是匹配Loading的大小
     */
    public static LinearLayout.LayoutParams layoutparamsTextFragmentPicker() {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        return lp;

    }


    /**
     * 订单确认界面服饰图片的布局
     */
    public static LinearLayout.LayoutParams layoutParamsClothesOrderConfirmShow() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenManager.getScreenWith() / 2);
        return lp;

    }

    /**
     * 服饰展示的信息标签的布局参数
     */
    public static FrameLayout.LayoutParams layoutParamsClothesInfoTag() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getScreenWith() - ABTextUtil.dip2px(context, 45), FrameLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = ABTextUtil.dip2px(context, 15);
        lp.topMargin = ABTextUtil.dip2px(context, 5);
        return lp;
    }


}
