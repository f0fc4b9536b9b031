/*
 * Shows a one-time, swipeable introduction of four full-screen images and then hands over to the
 * main screen. On creation it asks UserLoginStatus whether this is the first use; if it is not, it
 * starts MainInterface and finishes. Otherwise each image becomes a slider page. Each page gets a
 * click listener that acts only on the last page, where it records that the guide was seen and
 * opens MainInterface.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.dalravex.xss.config.UserLoginStatus;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class GuideActivity extends Activity {

    /**
     * Page order follows this array. The click check in initView expects exactly four entries, so
     * that index 3 is the last page.
     */
    private int[] imageSource = new int[]{R.drawable.guide1,R.drawable.guide2,R.drawable.guide3, R.drawable.guide4};
    private UserLoginStatus userLoginStatus = new UserLoginStatus();

    private SliderLayout sl_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide_activity);
        if (!userLoginStatus.isFirstUse(this)) {
            Intent intent = new Intent();
            intent.setClass(this, MainInterface.class);
            startActivity(intent);
            GuideActivity.this.finish();
        }
        sl_guide = (SliderLayout) findViewById(R.id.sl_guide);
        initView();
    }

    private void initView() {

        sl_guide.setPresetTransformer(2);
        // Auto-cycling is stopped so that pages change only when the user swipes.
        sl_guide.stopAutoCycle();
        sl_guide.setIndicatorVisibility(null);
        for (int i = 0; i < imageSource.length; i++) {
            GuidePageAdapter guideAdapter = new GuidePageAdapter(GuideActivity.this);
            guideAdapter.image(imageSource[i]);
            guideAdapter.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // With four images the last page has position 3, so clicks on earlier pages do
                    // nothing.
                    if (sl_guide.getCurrentPosition() == 3) {
                        userLoginStatus.putUseStatus(GuideActivity.this);
                        Intent intent = new Intent();
                        intent.setClass(GuideActivity.this, MainInterface.class);
                        startActivity(intent);
                        GuideActivity.this.finish();
                    }
                }
            });
            sl_guide.addSlider(guideAdapter);
        }

    }

    /**
     * Slider page that inflates its own layout. It passes the view and its image view to
     * bindEventAndShow, so the base class shows the image set through image() and attaches the
     * click listener.
     */
    class GuidePageAdapter extends BaseSliderView {

        private ImageView target;
        private int color;

        public GuidePageAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.slide_guide,null);
            target = (ImageView) v.findViewById(R.id.iv_slide_guide);
            target.setFocusable(false);
            bindEventAndShow(v, target);
            return v;
        }

    }
}
