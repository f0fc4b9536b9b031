/*
 * Shows an explanatory web page after a simulated loading bar. Once the views are injected and the
 * toolbar is set up, initData starts a background thread. Every 200 ms that thread advances a
 * counter by a random step and posts the value to the progress bar on the UI thread. When the
 * counter reaches 100, it posts the page load to the WebView. The toolbar's left icon closes the
 * screen and its right text is hidden.
 */
package cn.dalravex.xss.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Random;

public class Instruction_Design extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "INSTRUCTION_DESIGN";

    @ViewInject(R.id.iv_toorbar_editpicture_left)
    private ImageView iv_toorbar_editpicture_left;
    @ViewInject(R.id.tv_toorbar_editpicture_right)
    private TextView tv_toorbar_editpicture_right;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.progressbar_instruction_design)
    private BootstrapProgressBar progressbar_instruction_design;
    @ViewInject(R.id.webview_instruction_design)
    private WebView webview_instruction_design;

    private String url = "http://www.app.example/wap/uploadBlueprintExplain.html";

    private Animation anim_question_progress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_instruction);
        // Fills every @ViewInject field from the content view. It must follow setContentView and
        // come before any use of those fields.
        ViewUtils.inject(this);
        initToolbar();
        initData();
    }

    private void initData() {
        new Thread(new Runnable() {
            // Counter shared by the worker loop and the posted UI runnables. Each runnable reads
            // it when it runs, not when it is posted.
            int i = 0;

            @Override
            public void run() {

                try {
                    while (i < 100) {
                        try {
                            Thread.sleep(200);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A runnable that runs after the counter has passed 100 hides
                                    // the bar instead of setting its progress.
                                    if (i < 100) {
                                        progressbar_instruction_design.setProgress(i);
                                    } else {
                                        progressbar_instruction_design.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // nextInt(8) gives 0 to 7, so each step adds 8 to 15. Reaching 100
                            // takes between 7 steps (7 × 15 = 105) and 13 steps (13 × 8 = 104).
                            // That is about 1.4 to 2.6 seconds of 200 ms sleeps.
                            i = i + new Random().nextInt(8) + 8;

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The page load is posted only after the loop ends, and it goes to the UI
                    // thread because WebView calls must run there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webview_instruction_design.loadUrl(url);
                        }
                    });

                } catch (Exception e) {
                    e
                            .printStackTrace();
                }

            }
        }).start();

    }

    private void initToolbar() {
//        初始化toolbar
        TextView textView_toolbar = (TextView) (toolbar.findViewById(R.id.toolbar_text));
        textView_toolbar.setText("说明");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        iv_toorbar_editpicture_left.setOnClickListener(this);
        // Only the left icon has a click action on this screen, so the right text is hidden but
        // still takes up its space.
        tv_toorbar_editpicture_right.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
///ToolBarLeft
            case R.id.iv_toorbar_editpicture_left:
                finish();
                break;

            default:
                break;
        }
    }


}
