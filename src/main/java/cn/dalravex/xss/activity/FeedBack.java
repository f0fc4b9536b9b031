/*
 * Collects a feedback message, an optional contact string and one of three categories picked in a
 * segmented control, then posts them asynchronously for the logged-in user. onCreate sets the
 * layout, injects the views, reads the user once and installs the category listener, which writes
 * the category code into feedbackType. The post button reads feedbackType along with the text
 * fields and sends the request only after its checks pass. The reply comes back to handler as a
 * Message whose what is POST_DATA, or -200 on a network failure, and status 200 closes the screen.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.PreventCickFast;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomTitleBar;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 意见反馈，分为三种，建议，bug反馈，举报
 */
public class FeedBack extends Activity {
    /**
     * Message code handed to the async request so handler can tell the feedback reply apart from
     * other messages.
     */
    private static final int POST_DATA = 10;
    private HttpConnection httpconnect = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    private BasicModel bm = new BasicModel();
    private User user;
    private UserLoginStatus userLoginStatus = new UserLoginStatus();
    /**
     * 0 means no category chosen yet and blocks posting; the listener sets 1 for suggestion, 2 for
     * report and 3 for bug.
     */
    private int feedbackType = 0;
    private CustomTitleBar customTitleBar = new CustomTitleBar();
    @ViewInject(R.id.et_feed_back_contact)
    private BootstrapEditText et_contact;

    @ViewInject(R.id.et_feed_back_content)
    private BootstrapEditText et_content;

    @ViewInject(R.id.btn_feed_back_post)
    private BootstrapButton btn_post;

    @ViewInject(R.id.sg_feed_back_choose)
    private SegmentedGroup sg_choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitleBar.getTitleBar(this, "意见反馈");
        setContentView(R.layout.feed_back_activity);
        // Injection needs the content view set first, and initTypeListener must come after it
        // because it uses sg_choose.
        ViewUtils.inject(this);
        // The user is read only once, at creation; onClick treats a uid of -1 as an expired login
        // and refuses to post.
        user = userLoginStatus.getUserWithToken(this);
        initTypeListener();
    }

    public void initTypeListener() {
        // Only the three known button ids change feedbackType; any other id leaves the previous
        // value in place.
        sg_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_feed_back_suggestion:
                        feedbackType = 1;
                        break;
                    case R.id.rb_feed_back_report:
                        feedbackType = 2;
                        break;
                    case R.id.rb_feed_back_bug:
                        feedbackType = 3;
                        break;
                }
            }
        });
    }

    @OnClick(R.id.btn_feed_back_post)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feed_back_post:
                // When isFastClick reports true the tap is dropped without any message.
                if (!PreventCickFast.isFastClick()) {
                    if (user.getUid() != -1) {
                        // Content is checked untrimmed, so whitespace alone passes; the contact
                        // field is not checked and may be empty.
                        if (!et_content.getText().toString().isEmpty()) {
                            if (feedbackType != 0) {
                                // Sends uid, contact, content and category; the reply is parsed as
                                // BasicModel and delivered to handler with what set to POST_DATA.
                                httpUtil.AsynHttprequest(UrlUtil.url_addFeedback, httpconnect.addFeedback_map(user.getUid(), et_contact.getText().toString(), et_content.getText().toString(), feedbackType), POST_DATA, handler, BasicModel.class);
                            } else {
                                Crouton.makeText(FeedBack.this, "请选择反馈类型", Style.ALERT).show();
                            }
                        } else {
                            Crouton.makeText(FeedBack.this, "反馈内容不能为空", Style.ALERT).show();
                        }
                    } else {
                        Crouton.makeText(FeedBack.this, "登录超时,请重新登录", Style.ALERT).show();
                    }

                }
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Network failure only shows a toast; the activity stays open so the user can post
                // again.
                case -200:
                    DebugUtils.showToast(FeedBack.this.getApplication(), "网络错误", Toast.LENGTH_SHORT);
                    break;
                case POST_DATA:
                    BasicModel basicModel = (BasicModel) msg.obj;
                    // Status 200 confirms and finishes the activity; any other status is turned
                    // into text by StatusTypeEnums.getDesc and the screen stays open.
                    switch (basicModel.getStatus()) {
                        case 200:
                            Crouton.makeText(FeedBack.this, "提交反馈成功", Style.CONFIRM).show();
                            DebugUtils.showToast(FeedBack.this, "提交反馈成功", 3);
                            finish();
                            break;
                        default:
                            DebugUtils.showToast(FeedBack.this.getApplicationContext(), StatusTypeEnums.getDesc(basicModel.getStatus()), Toast.LENGTH_SHORT);
                            break;

                    }
                    break;
            }
        }
    };
}
