/*
 * Builds the text tool panel: a button that adds text, a colour picker linked to saturation and
 * opacity bars, and a font wheel, all of which report to the host through
 * TextFragmentControlDelegate. The picker and the wheel are wired once in initView, after view
 * injection. The wheel is created in code and added to the font container. A font choice is turned
 * into a Typeface by FontMannager, using the name from textFontNameList.
 */
package cn.dalravex.xss.fragment.design;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.util.FontMannager;
import cn.dalravex.xss.util.ScreenManager;
import cn.dalravex.xss.view.WheelView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;

/**
 * 文字的fragment
 */
public class TextFragment extends Fragment {

    private View                mView;
    /**
     * Set by the host. The colour callback catches failures, but the add-text and font callbacks
     * call it directly, so it must be set before the user touches them.
     */
    private TextFragmentControlDelegate mDelegate;

    @ViewInject(R.id.iv_design_fragment_text_add)
    private ImageView           iv_add;                 //添加文本按钮
    @ViewInject(R.id.rl_design_fragment_text_colorpiker)
    private RelativeLayout      rl_colorpiker;          //colorpiker
    @ViewInject(R.id.rl_design_fragment_text_fontpiker)
    private RelativeLayout      rl_fontpiker;           //font
    @ViewInject(R.id.ob_design_fragment_text_opacity)
    private OpacityBar          ob_opacity;             //透明度
    @ViewInject(R.id.sv_design_fragment_text_saturation)
    private SVBar               sb_saturation;          //饱和度
    @ViewInject(R.id.cp_design_fragment_text_colorpick)
    private ColorPicker         cp_colorpicker;         //color pick

    private FontMannager        fontMannager;           //fontmanger
    private WheelView           wheelView;              //滚轮



    /**
     * Serves as both the wheel's items and the FontMannager lookup keys, so each name here must be
     * one that getFont can resolve. The array order sets the wheel's order.
     */
    private static final String[] textFontNameList = {"亮剑体","浑厚繁体","Zombie Holocaust","NewRocker",
            "Double Feature","Transformers","CollegiateHeavyOutline","JerseyLetters","Action Is 3D JL",
            "Dungeon","Every Freakin Night","Montezumas Revenge","CoffeeTin","FREEDOM","Freshman",
            "handwriting","Celestial","Cheap Fire","SchoolNotes","Wiggles","Blackletter","Party LET",
            "Didot","FashionVictim","moonhouse","Lovers Quarrel","Rapscallion","Savoye LET","WWDesigns",
            "Blackletter Shadow"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.design_fragment_text,container,false);
        // Must run before initView, which uses the injected picker views and the font container.
        ViewUtils.inject(this,mView);

        initView();

        return mView;
    }

    /***********************************************************************************
     *                         初始化
     ***********************************************************************************/
    private void initView() {
        fontMannager = new FontMannager(getActivity());

        //init colorpicker(颜色/透明度/饱和度)
        cp_colorpicker.addSVBar(sb_saturation);
        // Links both bars to the picker so they adjust the colour it reports.
        cp_colorpicker.addOpacityBar(ob_opacity);
        sb_saturation.setValue(0);
        cp_colorpicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                try {
                    // Any exception thrown here, including one from a delegate that is not yet
                    // set, is caught and dropped, so colour changes carry on.
                    mDelegate.textFragment_changTextColor(color);
                } catch (Exception e) {
                }
            }
        });



        //init fontpicker(字体)
        wheelView = new WheelView(getActivity());
        wheelView.setLayoutParams(ScreenManager.layoutparamsTextFragmentPicker());
        // onSelected subtracts this same 2 from the reported index, so the two values must stay
        // equal.
        wheelView.setOffset(2);
        wheelView.setItems(Arrays.asList(textFontNameList));
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // For example, a reported selectedIndex of 2 maps to textFontNameList[0]. The host
                // gets both the Typeface and the wheel's item text.
                mDelegate.textFragment_changTextFont(fontMannager.getFont(textFontNameList[selectedIndex-2]),item);
            }
        });
        // The wheel is created in code, so it only appears once it is added to the font container.
        rl_fontpiker.addView(wheelView);
    }


    /***********************************************************************************
     *                         用户交互
     ***********************************************************************************/
    @OnClick(R.id.iv_design_fragment_text_add)
    public void onClick(View view) {
        // Only the add-text button is bound here; it asks the host to create a new text item.
        switch (view.getId()) {
            //添加文本
            case R.id.iv_design_fragment_text_add:
                mDelegate.textFragment_addNewText();
                break;
            default:break;
        }
    }



    /***********************************************************************************
     *                         TextFragmentControlDelegate
     ***********************************************************************************/

    /**
     * 1.添加新的文字
     * 2.改变文字颜色
     * 3.改变文字字体
     */
    public interface TextFragmentControlDelegate
    {
        void textFragment_addNewText();
        void textFragment_changTextColor(int color);
        void textFragment_changTextFont(Typeface tf,String fontName);
    }
    /**
     * Must be called before the panel is used, since the add and font callbacks rely on it.
     */
    public void setTextFragmentControlDelegate(TextFragmentControlDelegate _delegate)
    {
        mDelegate = _delegate;
    }
}
