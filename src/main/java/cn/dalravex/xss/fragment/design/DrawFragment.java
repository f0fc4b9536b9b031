/*
 * Holds the drawing-tool panel of the design screen and forwards every choice to a
 * DrawFragmentControlDelegate set by the host. initView wires a wheel of seven tool icons, a
 * colour picker with saturation/value and opacity bars, and a width seek bar, and it tints the
 * back, redo and clear buttons. Each listener calls the delegate directly and none checks it for
 * null, so setDrawFragmentControlDelegate must run before the user can touch the panel.
 */
package cn.dalravex.xss.fragment.design;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.util.ScreenManager;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lukedeighton.wheelview.WheelView;
import com.lukedeighton.wheelview.adapter.WheelAdapter;
import com.wangjie.androidbucket.utils.ABTextUtil;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DrawFragment extends Fragment {
    private View mView;
    @ViewInject(R.id.iv_design_fragment_recover)
    private ImageView iv_recover;
    @ViewInject(R.id.iv_design_fragment_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_design_fragment_clear)
    private ImageView iv_clear;
    @ViewInject(R.id.dsb_design_fragment_draw_width)
    private DiscreteSeekBar dsb_widt;
    @ViewInject(R.id.wv_design_fragment_draw_picker)
    private WheelView wv_picker;
    @ViewInject(R.id.cp_design_fragment_draw_colorpick)
    private ColorPicker cp_colorpicker;
    @ViewInject(R.id.ob_design_fragment_draw_opacity)
    private OpacityBar ob_opacity;
    @ViewInject(R.id.sv_design_fragment_draw_saturation)
    private SVBar sb_saturation;
    @ViewInject(R.id.rl_design_fragment_draw_pick)
    private RelativeLayout ll_pick;
    private DrawFragmentControlDelegate mDelegate;

    /**
     * Tints for the icons. COLOR_UNSELECT is half transparent and is applied with MULTIPLY to dim
     * the other tools. COLOR_SELECT is opaque and marks the current tool and the three buttons.
     */
    private static final int COLOR_UNSELECT = Color.argb(128, 74, 72, 83);
    private static final int COLOR_SELECT = Color.argb(255, 34, 169, 255);

    /**
     * The order here defines the wheel indices handled in onWheelItemSelected: 0 normal draw, 1
     * eraser, 2 line, 3 hollow rect, 4 full rect, 5 hollow circle, 6 full circle. Reordering this
     * array requires reordering that switch.
     */
    private static final int[] option_res = new int[]{
            R.drawable.design_fragment_draw_pen,
            R.drawable.design_fragment_draw_eraser,
            R.drawable.design_fragment_draw_line,
            R.drawable.design_fragment_draw_rect_empty,
            R.drawable.design_fragment_draw_rect_full,
            R.drawable.design_fragment_draw_circle_empty,
            R.drawable.design_fragment_draw_circle_full
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.design_fragment_draw, container, false);
        ViewUtils.inject(this, mView);
        initView();
        return mView;
    }

    /**
     * Runs once from onCreateView after injection, because every widget it touches is injected.
     */
    private void initView() {
        iv_back.setColorFilter(COLOR_SELECT, PorterDuff.Mode.MULTIPLY);
        iv_clear.setColorFilter(COLOR_SELECT, PorterDuff.Mode.MULTIPLY);
        iv_recover.setColorFilter(COLOR_SELECT, PorterDuff.Mode.MULTIPLY);

        // Attaching the bars to the picker lets moving them change the picker's colour, which then
        // reaches the listener below.
        cp_colorpicker.addSVBar(sb_saturation);
        cp_colorpicker.addOpacityBar(ob_opacity);

        // Set before the colour listener is attached, so any change it causes is not sent to the
        // delegate.
        sb_saturation.setValue(0f);
        cp_colorpicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int i) {
                // Reads the picker's current colour through getColor instead of using the callback
                // argument.
                mDelegate.drawFragment_doChangeFontColorOperation(cp_colorpicker.getColor());
            }
        });

        dsb_widt.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                // The bar calls this to get the number it displays. The value is returned
                // unchanged, so the bar shows dp, while the delegate gets the same width in pixels
                // from ABTextUtil.dip2px, for example about 10 px for 5 on a 2.0-density screen.
                mDelegate.drawFragment_doChangeFontSizeOperation(ABTextUtil.dip2px(getActivity(),value));
                return value;
            }
        });

        // Item radius is 35, and the wheel radius is a quarter of ScreenManager.getScreenWith()
        // using integer division; for example, 1080 gives 270.
        wv_picker.setWheelItemRadius(35);
        wv_picker.setWheelItemCount(option_res.length);
        wv_picker.setWheelRadius(ScreenManager.getScreenWith() / 4);
        wv_picker.setAdapter(new WheelAdapter() {
            @Override
            public Drawable getDrawable(int i) {
                Drawable drawable;
                // Only item 0 gets the selected tint when it is first built, so the wheel starts
                // with the first tool shown as chosen; the delegate is not told of this.
                if (i != 0) {
                    drawable = getActivity().getResources().getDrawable(option_res[i]);
                } else {
                    drawable = getActivity().getResources().getDrawable(option_res[i]);
                    drawable.setColorFilter(COLOR_SELECT, PorterDuff.Mode.SRC_IN);
                }
                return drawable;
            }

            @Override
            public int getCount() {
                return option_res.length;
            }
        });

        wv_picker.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectListener() {
            @Override
            public void onWheelItemSelected(WheelView wheelView, Drawable drawable, int i) {
                // Dims every item by fetching it again from the adapter, then marks the drawable
                // the wheel passed in. MULTIPLY darkens the icons, while SRC_IN replaces their
                // colour with COLOR_SELECT.
                for (int j = 0; j < option_res.length; j++) {
                    wv_picker.getAdapter().getDrawable(j).setColorFilter(COLOR_UNSELECT, PorterDuff.Mode.MULTIPLY);
                }
                drawable.setColorFilter(COLOR_SELECT, PorterDuff.Mode.SRC_IN);
                // An index outside 0 to 6 matches no case and calls nothing.
                switch (i) {
                    case 0:
                        mDelegate.drawFragment_doDrawNormalOperation();
                        break;
                    case 1:
                        mDelegate.drawFragment_doEraserOperation();
                        break;
                    case 2:
                        mDelegate.drawFragment_doDrawLineOperation();
                        break;
                    case 3:
                        mDelegate.drawFragment_doDrawRectHollowOperation();
                        break;
                    case 4:
                        mDelegate.drawFragment_doDrawRectFullOperation();
                        break;
                    case 5:
                        mDelegate.drawFragment_doDrawCircleHollowOperation();
                        break;
                    case 6:
                        mDelegate.drawFragment_doDrawCircleFullOperation();
                        break;
                }
            }
        });
    }

    /**
     * xUtils binds this private method to the three buttons, and each tap forwards one command
     * without changing any state here.
     */
    @OnClick({R.id.iv_design_fragment_back, R.id.iv_design_fragment_recover, R.id.iv_design_fragment_clear})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_design_fragment_back:
                mDelegate.drawFragment_doBackOperation();
                break;
            case R.id.iv_design_fragment_recover:
                mDelegate.drawFragment_doRedoOperation();
                break;
            case R.id.iv_design_fragment_clear:
                mDelegate.drawFragment_doClearOperation();
                break;
        }
    }

    /**
     * Holds a single delegate, and a later call replaces the earlier one.
     */
    public void setDrawFragmentControlDelegate(DrawFragmentControlDelegate _delegate) {
        mDelegate = _delegate;
    }

    /**
     * Implemented by the host. The wheel, the picker, the seek bar and the three buttons call
     * these methods; the colour and size methods are called as often as their controls report
     * changes.
     */
    public interface DrawFragmentControlDelegate {
        void drawFragment_doDrawCircleFullOperation();

        void drawFragment_doDrawCircleHollowOperation();

        void drawFragment_doDrawRectFullOperation();

        void drawFragment_doDrawRectHollowOperation();

        void drawFragment_doDrawLineOperation();

        void drawFragment_doEraserOperation();

        void drawFragment_doDrawNormalOperation();

        void drawFragment_doChangeFontColorOperation(int color);

        void drawFragment_doChangeFontSizeOperation(int size);

        void drawFragment_doBackOperation();

        void drawFragment_doRedoOperation();

        void drawFragment_doClearOperation();
    }
}
