/*
 * Resets a forgotten password in two stages: an SMS verification code is requested for a phone
 * number, then the phone, code and new password are sent to the server. The code request registers
 * smsEventHandler with SMSSDK and starts TimeCount, which locks the request button for 60 seconds.
 * SDK callbacks are copied into Messages for handler_sms, which reports the outcome and
 * unregisters the callback. The reset request is checked field by field in onClick and sent by
 * postNewPassword. Its reply returns to handler, which drives the CircularProgressButton through 0
 * idle, 50 sending, 100 done and -1 error. Text watchers and focus listeners keep the clear icons
 * and the button state in step with the fields.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.CheckUtils;
import cn.dalravex.xss.util.ShowToastUtils;

import com.dd.CircularProgressButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Message code for the reset request; handler switches on it.
     */
    private static final int MODIFY_SUCCESS =10 ;
    /**
     * Zone code sent both with the SMS request and inside the verification string, so the two
     * requests use the same zone.
     */
    private static String AREA_CODE="86";
    private static String APPKEY="YOUR_SMSSDK_APPKEY";
    /**
     * Opaque white, used to tint the toolbar close icon.
     */
    private static final int COLOR_SELECT = Color.argb(255, 255, 255, 255);
    @ViewInject(R.id.iv_phone_forgetpassword)
    private ImageView iv_phone_forgetpassword;
    @ViewInject(R.id.et_password_forgetpassword)
    private EditText et_password_forgetpassword;
    @ViewInject(R.id.et_checkedcode_forgetpassword)
    private EditText et_checkedcode_forgetpassword;
    @ViewInject(R.id.iv_checkedcode_forgetpassword)
    private ImageView iv_checkedcode_forgetpassword;
    @ViewInject(R.id.iv_password_forgetpassword)
    private ImageView iv_password_forgetpassword;
    @ViewInject(R.id.btn_obtaincode_forgetpassword)
    private Button btn_obtaincode_forgetpassword;
    @ViewInject(R.id.btn_modify_forgetpassword)
    private CircularProgressButton btn_modify_forgetpassword;
    @ViewInject(R.id.toolbar_text)
    private TextView toolbar_text;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.iv_toorbar_editpicture_left)
    private ImageView iv_toorbar_editpicture_left;
    @ViewInject(R.id.et_phone_forgetpassword)
    private EditText et_phone_forgetpassword;
    /**
     * Built in initData with 60000 ms total and 1000 ms ticks, and set to null once the reset
     * succeeds.
     */
    private TimeCount timeCount;
    private HttpUtil conn = new HttpUtil();
    private HttpConnection httpconnection=new HttpConnection();
    /**
     * Cached trimmed field values, refreshed by getPhone, getPassword and getcheckedcode right
     * before each use; null until the first refresh.
     */
    private String str_phone=null;
    private String str_checkedcode=null;
    private String str_password=null;
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case     -200: //网络不通，系统错误
                    // Back to 0 so the modify button can post again, because onClick only sends
                    // while progress is 0.
                    btn_modify_forgetpassword.setProgress(0);
                    ShowToastUtils.show_NiftyNotificationView(ForgetPasswordActivity.this, "访问网络错误", "#FFDECB55");
                    break;
                case  MODIFY_SUCCESS:
                    // A null obj means no LoginInfo came back; progress returns to 0 so the user
                    // can retry.
                    if (msg.obj!=null) {
                        final  LoginInfo loginInfo = (LoginInfo) msg.obj;
                        // On status 200 the success notice shows at once, and after 2000 ms the
                        // button moves to 100 and LoginActivity replaces this screen.
                        if (loginInfo.getStatus() == 200) {
                            btn_modify_forgetpassword.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            timeCount=null;
                                            Intent intent=new Intent();
                                            intent.setClass(ForgetPasswordActivity.this, LoginActivity.class);
                                            btn_modify_forgetpassword.setProgress(100);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                }
                            },2000);
                            ShowToastUtils.show_NiftyNotificationView(ForgetPasswordActivity.this, "修改成功", "#2797C9");
                        } else if (loginInfo.getStatus() == 4) {
                            btn_modify_forgetpassword.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            btn_modify_forgetpassword.setProgress(-1);
                                            ShowToastUtils.show_NiftyNotificationView(ForgetPasswordActivity.this, "验证码错误\n\r请重新输入", "#FFDECB55");
                                        }
                                    });
                                }
                            },2000);
                        } else {
                            // Any other status shows the server's message. Progress -1 blocks
                            // further posts until focus on one of the fields resets it to 0.
                            btn_modify_forgetpassword.setProgress(-1);
                            ShowToastUtils.show_NiftyNotificationView(ForgetPasswordActivity.this, loginInfo.getMessage(), "#FFDECB55");
                        }
                    }else{
                        btn_modify_forgetpassword.setProgress(0);
                        ShowToastUtils.show_NiftyNotificationView(ForgetPasswordActivity.this, "服务器开小差..程序猿哥哥正在努力解决", "#FFDECB55");
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Runs the SMS outcome on the thread that built this handler, the main thread for an activity
     * field, so it can touch views.
     */
    Handler handler_sms = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int event = msg.arg1;
            // arg2 holds the SMS SDK result, arg1 the event that finished
            if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
                // smsEventHandler is unregistered after the get-code event, sent or failed, and at
                // destroy, so the next request registers it again.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    ShowToastUtils.show_NiftyNotificationView(ForgetPasswordActivity.this, "验证码已发送", "#FFDECB55");
                    SMSSDK.unregisterEventHandler(smsEventHandler);
                }
            } else {
                // Any result other than complete counts as failure, whatever the event, and shows
                // both a Crouton and a notification.
                Crouton.makeText(ForgetPasswordActivity.this, "验证码获取失败", Style.ALERT).show();
                ShowToastUtils.show_NiftyNotificationView(ForgetPasswordActivity.this, "验证码获取失败", "#FFDECB55");
                SMSSDK.unregisterEventHandler(smsEventHandler);
            }
            return false;
        }
    });
    /**
     * The SDK callback copies event, result and data into a Message; handler_sms then does all
     * handling away from the callback thread.
     */
    EventHandler smsEventHandler=new EventHandler(){
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            handler_sms.sendMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        ViewUtils.inject(this);
        initToolbar();
        initData();
        initOnclickListener();
        initOnTextChangedListener();
        initFocusableListener();
        // With indeterminate mode on, progress 50 shows a spinning animation rather than a fixed
        // fraction.
        btn_modify_forgetpassword.setIndeterminateProgressMode(true);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before destruction so SDK events no longer reach this activity's handler.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        super.onDestroy();
    }

    /**
     * Focus on any of the three fields puts the button back to 0, which clears a success or error
     * state so the next modify tap can post.
     */
    private void initFocusableListener() {
        et_phone_forgetpassword.setFocusable(true);
        et_phone_forgetpassword.setFocusableInTouchMode(true);
        et_phone_forgetpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_modify_forgetpassword.setProgress(0);
                }
            }
        });
        et_checkedcode_forgetpassword.setFocusable(true);
        et_checkedcode_forgetpassword.setFocusableInTouchMode(true);
        et_checkedcode_forgetpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_modify_forgetpassword.setProgress(0);
                }
            }
        });

        et_password_forgetpassword.setFocusable(true);
        et_password_forgetpassword.setFocusableInTouchMode(true);
        et_password_forgetpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_modify_forgetpassword.setProgress(0);
                }
            }
        });
    }

    /**
     * Each watcher re-reads its field after every edit and shows that field's clear icon only
     * while the trimmed text is non-empty; text of only spaces hides it.
     */
    private void initOnTextChangedListener() {
        et_checkedcode_forgetpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getcheckedcode();
                if (TextUtils.isEmpty(str_checkedcode)) {
                    iv_checkedcode_forgetpassword.setVisibility(View.GONE);
                } else {
                    iv_checkedcode_forgetpassword.setVisibility(View.VISIBLE);
                }
            }
        });


        et_password_forgetpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPassword();
                if (TextUtils.isEmpty(str_password)) {
                    iv_password_forgetpassword.setVisibility(View.GONE);
                } else {
                    iv_password_forgetpassword.setVisibility(View.VISIBLE);
                }
            }
        });
        et_phone_forgetpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPhone();
                if (TextUtils.isEmpty(str_phone)) {
                    iv_phone_forgetpassword.setVisibility(View.GONE);
                } else {
                    iv_phone_forgetpassword.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        // 60 second lockout with one tick per second.
        timeCount = new TimeCount(60000, 1000);
    }

    /**
     * This activity's onClick serves all five views, and initToolbar adds the close icon to the
     * same handler.
     */
    private void initOnclickListener() {
       iv_checkedcode_forgetpassword.setOnClickListener(this);
       iv_phone_forgetpassword.setOnClickListener(this);
       iv_password_forgetpassword.setOnClickListener(this);
       btn_modify_forgetpassword.setOnClickListener(this);
       btn_obtaincode_forgetpassword.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar_text.setText("忘记密码");
        setSupportActionBar(toolbar);
        // The built-in title and home button are turned off; toolbar_text carries the title and
        // the left icon closes the screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        iv_toorbar_editpicture_left.setImageResource(R.mipmap.crossmark);
        iv_toorbar_editpicture_left.setColorFilter(COLOR_SELECT, PorterDuff.Mode.SRC_IN);
        iv_toorbar_editpicture_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_forgetpassword:
                et_phone_forgetpassword.setText("");
                break;
            case R.id.iv_checkedcode_forgetpassword:
                et_checkedcode_forgetpassword.setText("");
                break;
            // Code request: the phone must be non-empty and pass CheckUtils.isMobileNO, then the
            // countdown starts, the callback is registered and the SDK is asked to send the code.
            case R.id.btn_obtaincode_forgetpassword:
                getPhone();
                if (TextUtils.isEmpty(str_phone)) {
                    ShowToastUtils.show_NiftyNotificationView(this,"手机号码不能为空\n\r请重新输入","#FFDECB55");
                } else {
                    if (!CheckUtils.isMobileNO(str_phone)) {
                       ShowToastUtils.show_NiftyNotificationView(this,"手机号码格式不对\n\r请重新输入","#FFDECB55");
                    } else {
                        timeCount.start();
                        SMSSDK.registerEventHandler(smsEventHandler);
                        SMSSDK.getVerificationCode(AREA_CODE, str_phone);
                    }
                }
                break;
            case R.id.iv_password_forgetpassword:
                et_password_forgetpassword.setText("");
                break;
            // Checks run in order: phone non-empty, phone format, code non-empty, password
            // non-empty, password format. The first failure shows its message and stops.
            case R.id.btn_modify_forgetpassword:
                getPhone();
                if (TextUtils.isEmpty(str_phone)) {
                    ShowToastUtils.show_NiftyNotificationView(this,"手机号码不能为空\n\r请重新输入","#FFDECB55");
                } else {
                    if (!CheckUtils.isMobileNO(str_phone)) {
                       ShowToastUtils.show_NiftyNotificationView(this,"手机号码输入不合法\n\r请重新输入","#FFDECB55");
                    } else {
                        getcheckedcode();
                        if (TextUtils.isEmpty(str_checkedcode)) {
                            ShowToastUtils.show_NiftyNotificationView(this,"验证码不能为空\n\r请重新输入","#FFDECB55");
                        } else {
                            getPassword();
                            if (TextUtils.isEmpty(str_password)) {
                                ShowToastUtils.show_NiftyNotificationView(this,"密码不能为空\n\r请重新输入","#FFDECB55");
                            } else {
                                if (!CheckUtils.isPassword(str_password)) {
                                    ShowToastUtils.show_NiftyNotificationView(this,"密码格式不正确\n\r请重新输入","#FFDECB55");
                                } else {
                                    // Posts only from idle 0. While the button is at 50, 100 or -1
                                    // the tap is ignored, so a request still in flight is not sent
                                    // twice.
                                    if (btn_modify_forgetpassword.getProgress() == 0) {
                                        btn_modify_forgetpassword.setProgress(50);
                                        postNewPassword();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.iv_toorbar_editpicture_left:
                finish();
                break;
        }
    }

    private void postNewPassword() {
        // Query-style string joined with &: appKey, phone, zone and code, sent inside the form
        // map. For code 1234 it ends with &zone=86&code=1234.
        String verifyData = "appKey=" + APPKEY + "&phone=" + str_phone + "&zone=" + AREA_CODE + "&code=" + str_checkedcode;
        // The reply is parsed as LoginInfo and delivered to handler with what set to
        // MODIFY_SUCCESS.
        conn.AsynHttprequest(UrlUtil.url_resetPassword, httpconnection.ForgetPassword_map(str_phone, str_password, verifyData), MODIFY_SUCCESS,handler,LoginInfo.class);
    }


    /**
     * Countdown that keeps the code button disabled and labelled with the seconds left.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_obtaincode_forgetpassword.setText("获取验证码");
            btn_obtaincode_forgetpassword.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates the seconds; a tick at 59500 ms left shows 59s.
            btn_obtaincode_forgetpassword.setClickable(false);
            btn_obtaincode_forgetpassword.setText("再次获取" + millisUntilFinished / 1000 + "s");
        }
    }
    /**
     * Trimmed, so leading or trailing spaces affect neither validation nor the request.
     */
    private void getPhone() {
        str_phone=et_phone_forgetpassword.getText().toString().trim();
    }
    private void getPassword(){
        str_password=et_password_forgetpassword.getText().toString().trim();
    }
    private void getcheckedcode(){
        str_checkedcode=et_checkedcode_forgetpassword.getText().toString().trim();
    }
}
