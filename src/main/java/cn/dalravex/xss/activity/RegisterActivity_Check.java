/*
 * First step of registration. The user enters a phone number, which is validated, and then an SMS
 * verification code is requested through SMSSDK while RegisterActivity_register opens with that
 * number. SDK results reach smsEventHandler, which copies them into a Message for handler_sms, and
 * handler_sms shows the success or failure notice on the main thread. A text watcher shows the
 * clear icon only while the trimmed field is non-empty. The toolbar's left icon closes the screen.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.dalravex.xss.util.CheckUtils;
import cn.dalravex.xss.util.ShowToastUtils;

import com.dd.CircularProgressButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegisterActivity_Check extends AppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.et_phone_register_check)
    private EditText et_phone_register_check;
    @ViewInject(R.id.iv_phone_register_check)
    private ImageView iv_phone_register_check;
    @ViewInject(R.id.btn_obtain_register_check)
    private CircularProgressButton btn_obtain_register_check;
    @ViewInject(R.id.iv_toorbar_editpicture_left)
    private ImageView iv_toorbar_editpicture_left;
    @ViewInject(R.id.toolbar_text)
    private TextView toolbar_text;

    /**
     * Refreshed by getPhone() both in the text watcher and right before the button check, so it
     * always holds the trimmed field text.
     */
    private String str_phone = null;
    /**
     * 当前图标的颜色
     */
    private static final int COLOR_SELECT =
            Color.argb(255, 255, 255, 255);

    /**
     * 发送验证码后的handler
     */
    Handler handler_sms = new Handler(new Handler.Callback() {
        // Runs on the main thread, because smsEventHandler forwards SDK callbacks here instead of
        // touching views itself.
        @Override
        public boolean handleMessage(Message msg) {
            int event = msg.arg1;
            int result = msg.arg2;
            // Any result other than RESULT_COMPLETE shows the failure notice, and smsEventHandler
            // stays registered in that case.
            if (result == SMSSDK.RESULT_COMPLETE) {
                // Only a completed code-request event shows the success notice and unregisters the
                // handler; other completed events do nothing.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//短信发送成功
                    ShowToastUtils.show_NiftyNotificationView(RegisterActivity_Check.this, "验证码已发送", "#FFDECB55");
                    // Unregistering stops later SDK events from reaching this screen. The next
                    // button press registers the handler again.
                    SMSSDK.unregisterEventHandler(smsEventHandler);
                }

            } else {
                ShowToastUtils.show_NiftyNotificationView(RegisterActivity_Check.this, "验证码获取失败", "#FFDECB55");
            }
            // Returning false lets Handler's own handleMessage run too, and that method is not
            // overridden here.
            return false;
        }
    });

    /**
     * 处理事件执行结果,转交给handler_sms
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Puts the event in arg1 and the result in arg2, which is what handler_sms reads. obj
            // carries data that handler_sms does not use.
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
        setContentView(R.layout.activity_register_check);
        // Views must be injected first, because the three init methods below use the injected
        // fields.
        ViewUtils.inject(this);
        initToolbar();
        initOnClickListener();
        initTextChangeListener();
    }

    /**
     * 设置监听事件
     */
    private void initTextChangeListener() {
        et_phone_register_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPhone();
                // The field is trimmed first, so input that is only spaces also hides the clear
                // icon.
                if (TextUtils.isEmpty(str_phone)){
                    iv_phone_register_check.setVisibility(View.GONE);
                }else {
                    iv_phone_register_check.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 设置输入框中的获取的phone
     */
    private void getPhone() {
        str_phone = et_phone_register_check.getText().toString().trim();
    }

    /**
     * 设置btn的监听事件
     */
    private void initOnClickListener() {
        btn_obtain_register_check.setOnClickListener(this);
        iv_phone_register_check.setOnClickListener(this);

    }

    /**
     * 设置返回键和标题
     */
    private void initToolbar() {
        toolbar_text.setText("注册");
        setSupportActionBar(toolbar);
        // The default title and home button are turned off, and toolbar_text and the left icon
        // take their place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        iv_toorbar_editpicture_left.setImageResource(R.mipmap.crossmark);
        // SRC_IN keeps the icon's shape and paints it in COLOR_SELECT.
        iv_toorbar_editpicture_left.setColorFilter(COLOR_SELECT, PorterDuff.Mode.SRC_IN);
        iv_toorbar_editpicture_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击的是输入框右边的删除视图
            case R.id.iv_phone_register_check:
                // Clearing the field fires afterTextChanged, which hides this icon again.
                et_phone_register_check.setText("");
                break;

            case R.id.btn_obtain_register_check:
                getPhone();
                // The empty check runs first, so CheckUtils.isMobileNO only sees non-empty input.
                if (TextUtils.isEmpty(str_phone)) {
                    ShowToastUtils.show_NiftyNotificationView(RegisterActivity_Check.this, "手机号不能为空\n\r请重新输入", "#FFDECB55");
                } else if (CheckUtils.isMobileNO(str_phone)) {
                    //监听验证码
                    SMSSDK.registerEventHandler(smsEventHandler); //注册短信回调
                    // "86" is the country code. The request is asynchronous, and the outcome
                    // arrives through smsEventHandler.
                    SMSSDK.getVerificationCode("86", str_phone);
                    // The next screen opens right away, without waiting for the SMS result, and
                    // receives the number under the key "phone".
                    Intent intent = new Intent(this,RegisterActivity_register.class);
                    intent.putExtra("phone",str_phone);
                    startActivity(intent);
                } else {
                    ShowToastUtils.show_NiftyNotificationView(RegisterActivity_Check.this, "手机号码输入不合法\n\r请重新输入", "#FFDECB55");
                }
                break;

            case R.id.iv_toorbar_editpicture_left:
                finish();
                break;
        }
    }
}
