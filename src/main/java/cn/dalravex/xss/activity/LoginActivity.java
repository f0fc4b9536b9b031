/*
 * Signs a user in either with a name and password or through a third-party platform account, and
 * sends both outcomes through one Handler. Text watchers copy the name and password fields into
 * member strings and reset the circular login button. A login click validates them and sends an
 * asynchronous JSON request through HttpUtil. A third-party click authorizes through ShareSDK; its
 * completion callback uploads the fetched profile to a separate endpoint under the same reply
 * code. On a successful reply the user is stored, the RongIM connection is opened, and after two
 * seconds the activity either opens MainInterface or just finishes.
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
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.CheckUtils;
import cn.dalravex.xss.util.RongCloudEvent;
import cn.dalravex.xss.util.ShowToastUtils;
import cn.dalravex.xss.view.CustomProgress;

import com.dd.CircularProgressButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, PlatformActionListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_text)
    private TextView toolbar_text;
    @ViewInject(R.id.iv_toorbar_editpicture_left)
    private ImageView iv_toorbar_editpicture_left;
    @ViewInject(R.id.iv_name_login)
    private ImageView iv_name_login;
    @ViewInject(R.id.iv_qq_login)
    private ImageView iv_qq_login;
    @ViewInject(R.id.iv_password_login)
    private ImageView iv_password_login;
    @ViewInject(R.id.iv_weibo_login)
    private ImageView iv_weibo_login;
    @ViewInject(R.id.iv_wechat_login)
    private ImageView iv_wechat_login;
    @ViewInject(R.id.btn_register_login)
    private Button btn_register_login;
    @ViewInject(R.id.et_name_login)
    private EditText et_name_login;
    @ViewInject(R.id.et_password_login)
    private EditText et_password_login;
    @ViewInject(R.id.tv_forgetpassword_login)
    private TextView tv_forgetpassword_login;
    @ViewInject(R.id.btn_login_login)
    private CircularProgressButton btn_login_login;
    /**
     * Message code for ShareSDK errors and cancellations. Its obj carries the text to show.
     */
    private static final int LOGIN_ERROR = 20;

    /**
     * Opaque white, used to tint the toolbar's close icon.
     */
    private static final int COLOR_SELECT = Color.argb(255, 255, 255, 255);

    /**
     * Reply code for both the password login and the third-party upload request, so both replies
     * take the same handler branch.
     */
    private static final int LOGIN_SUCCESS = 10;
    /**
     * Trimmed copies of the two fields. They are refreshed by the text watchers, by the password
     * focus listener and again just before a login request.
     */
    private String name;
    private String password;
    /**
     * Reply of the last login, kept as a field so that the delayed success runnable can read it.
     */
    LoginInfo loginInfo;

    HttpUtil conn = new HttpUtil();

    /**
     * Spinner shown while a third-party login runs. The handler's reply and error branches dismiss
     * it.
     */
    private CustomProgress customProgress = new CustomProgress();
    private String deviceNumber;
    /**
     * True when the caller passed isStartFromOther. A successful login then only finishes this
     * screen, returning to the caller, instead of opening MainInterface.
     */
    private boolean isStartFromOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_login, null);
        setContentView(view);
        // Injects the @ViewInject fields from the inflated view, so every init call below must
        // come after it.
        ViewUtils.inject(this, view);
        isStartFromOther = getIntent().getBooleanExtra("isStartFromOther", false);
        initToolbar();
        initOnClickListener();
        initOnTextChangeListener();
        initFoucusableListener();
        initDeviceId();
        // Indeterminate mode makes progress 50 show a spinning button while a request is pending.
        btn_login_login.setIndeterminateProgressMode(true);
    }

    private void initDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Requires the READ_PHONE_STATE permission on Android. The value is sent as deviceNumber
        // with each password login.
        deviceNumber = telephonyManager.getDeviceId();
    }

    private void initFoucusableListener() {
        et_name_login.setFocusable(true);
        et_name_login.setFocusableInTouchMode(true);
        et_name_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    if (!TextUtils.isEmpty(name)) {
                    } else {
                    }
                } else {
                    // Gaining focus returns the button to idle (progress 0), so an error or
                    // finished state does not stay visible while the user edits.
                    btn_login_login.setProgress(0);
                }
            }
        });
        et_password_login.setFocusable(true);
        et_password_login.setFocusableInTouchMode(true);
        et_password_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    // Leaving the password field refreshes the stored password.
                    getPasswordText();
                } else {
                    btn_login_login.setProgress(0);
                }
            }
        });
    }

    private void getNameText() {
        name = et_name_login.getText().toString().trim();
    }

    private void getPasswordText() {
        password = et_password_login.getText().toString().trim();
    }

    private void initOnTextChangeListener() {
        et_name_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit resets the button to idle, which also re-arms the progress == 0 guard
                // in onClick.
                btn_login_login.setProgress(0);
                getNameText();
                // The clear icon is visible only while the trimmed name is non-empty.
                if (!TextUtils.isEmpty(name)) {
                    iv_name_login.setVisibility(View.VISIBLE);
                } else {
                    iv_name_login.setVisibility(View.GONE);
                }
            }

        });
        et_password_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btn_login_login.setProgress(0);
                getPasswordText();
                if (!TextUtils.isEmpty(password)) {
                    iv_password_login.setVisibility(View.VISIBLE);

                } else {
                    iv_password_login.setVisibility(View.GONE);
                }
            }

        });
    }

    private void initOnClickListener() {
        btn_login_login.setOnClickListener(this);
        btn_register_login.setOnClickListener(this);
        iv_name_login.setOnClickListener(this);
        iv_password_login.setOnClickListener(this);
        tv_forgetpassword_login.setOnClickListener(this);
        iv_qq_login.setOnClickListener(this);
        iv_wechat_login.setOnClickListener(this);
        iv_weibo_login.setOnClickListener(this);
    }

    private void initToolbar() {
//        初始化toolbar
        toolbar_text.setText("登录");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // A white-tinted cross replaces the default icon, and clicking it finishes the screen.
        iv_toorbar_editpicture_left.setImageResource(R.mipmap.crossmark);
        iv_toorbar_editpicture_left.setColorFilter(COLOR_SELECT, PorterDuff.Mode.SRC_IN);
        iv_toorbar_editpicture_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//清除name
            case R.id.iv_name_login:
                // Setting empty text triggers the watcher, which clears name and hides this icon.
                et_name_login.setText("");
                break;

            case R.id.iv_password_login:
                et_password_login.setText("");
                break;

//忘记密码
            case R.id.tv_forgetpassword_login:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_login_login:
                // Both fields are read again here, because the focus listener updates the password
                // only when focus is lost.
                getNameText();
                getPasswordText();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                    // Only one format check runs. When CheckUtils classifies the name as "uname",
                    // the name is checked with isLoginName; otherwise the password is checked with
                    // isPassword. A failed check shows a notice and leaves the switch through
                    // break.
                    if (CheckUtils.verificationUserName(name).equals("uname")) {//验证账号名
                        if (CheckUtils.isLoginName(name) == false) {
//                        输入账号不合法
                            ShowToastUtils.show_NiftyNotificationView(this, "账号输入不合法\n\r请重新输入", "#FFDECB55");
                            break;

                        }
                    } else {
                        if (CheckUtils.isPassword(password) == false) {
//                        密码不合法
                            ShowToastUtils.show_NiftyNotificationView(this, "密码输入不合法\n\r请重新输入", "#FFDECB55");
                            break;
                        }
                    }
//                设置登陆状态及网络验证
                    if (btn_login_login.getProgress() == 0) {
                        btn_login_login.setProgress(50);
                        CheckUserNameAndPassword();
                    }
                } else {
                    ShowToastUtils.show_NiftyNotificationView(this, "账号或密码不能为空\n\r请重新输入", "#FFDECB55");
                    break;
                }
                break;
///register
            case R.id.btn_register_login:
                Intent registerIntent = new Intent(this, RegisterActivity_Check.class);
                startActivity(registerIntent);
                break;
///QQ登录
            case R.id.iv_qq_login:
                // This spinner is dismissed by the handler's reply and error branches, except
                // after a successful login started from another screen.
                customProgress.displayedProgressBar(this);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                authorize(qq);
                break;
///微信登录
            case R.id.iv_wechat_login:
                customProgress.displayedProgressBar(this);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                break;
///微博登录
            case R.id.iv_weibo_login:
                customProgress.displayedProgressBar(this);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina);
                break;
            case R.id.iv_toorbar_editpicture_left:
                finish();
                break;
        }
    }

    /**
     * Builds the login body as JSON from the name, password, token and device id, and sends it
     * asynchronously. HttpUtil is given LOGIN_SUCCESS, the handler and LoginInfo.class, and the
     * handler then reads the reply from msg.obj as a LoginInfo.
     */
    private void CheckUserNameAndPassword() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("loginName", name);
        map.put("password", password);
        map.put("token", "");
        map.put("deviceNumber", deviceNumber);
        conn.AsynHttprequest(UrlUtil.url_login, conn.hashMapToJson(map), LOGIN_SUCCESS, handler, LoginInfo.class);

    }

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there. Returning false lets Handler.handleMessage run as well, and this Handler does not
     * override it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    // A null obj means there is no usable reply, and it is shown as a server error
                    // notice.
                    if (msg.obj != null) {
                        loginInfo = (LoginInfo) msg.obj;
                        // Status 200 means success. The follow-up work waits 2000 ms through
                        // postDelayed on the button, which runs on the UI thread, so the inner
                        // runOnUiThread runs its body at once.
                        if (loginInfo.getStatus() == 200) {
                            btn_login_login.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UserLoginStatus userLoginStatus = new UserLoginStatus();
                                            // Stores the returned user through UserLoginStatus
                                            // before the chat connection uses that user's token.
                                            userLoginStatus.putInUser(loginInfo.getUser(), LoginActivity.this);

                                            // All three connect callbacks are empty, so the login
                                            // carries on whatever the connection outcome is.
                                            RongIM.connect(loginInfo.getUser().getRongyunToken(), new RongIMClient.ConnectCallback() {
                                                @Override
                                                public void onTokenIncorrect() {
                                                }

                                                @Override
                                                public void onSuccess(String s) {
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                            RongCloudEvent.getInstance().setOtherListener();

                                            // When started by another screen, the button and
                                            // spinner are left as they are, and finish() returns
                                            // to that screen.
                                            if (!isStartFromOther) {
                                                Intent intent = new Intent();
                                                intent.setClass(LoginActivity.this, MainInterface.class);
                                                btn_login_login.setProgress(100);
                                                customProgress.dismissProgressBar();
                                                startActivity(intent);
                                            }
                                            finish();
                                        }
                                    });
                                }
                            }, 2000);
                        } else if (loginInfo.getStatus() == 509) {
                            // Status 509 is shown as a wrong-password notice, and -1 puts the
                            // button in its error state. Any other status resets the button to
                            // idle and shows the server's own message.
                            btn_login_login.setProgress(-1);
                            customProgress.dismissProgressBar();
                            ShowToastUtils.show_NiftyNotificationView(LoginActivity.this, "密码不正确\n\r请重新输入", "#FFDECB55");
                        } else {
                            btn_login_login.setProgress(0);
                            customProgress.dismissProgressBar();
                            ShowToastUtils.show_NiftyNotificationView(LoginActivity.this, loginInfo.getMessage(), "#FFDECB55");
                        }
                    } else {
                        btn_login_login.setProgress(0);
                        customProgress.dismissProgressBar();
                        ShowToastUtils.show_NiftyNotificationView(LoginActivity.this, "服务器开小差..程序猿哥哥正在努力解决", "#FFDECB55");
                    }
                    break;
                // Code -200 is treated as a network access error. The button goes back to idle so
                // the user can retry.
                case -200:
                    btn_login_login.setProgress(0);
                    customProgress.dismissProgressBar();
                    ShowToastUtils.show_NiftyNotificationView(LoginActivity.this, "访问网络错误", "#FFDECB55");
                    break;
                case LOGIN_ERROR:
                    btn_login_login.setProgress(0);
                    customProgress.dismissProgressBar();
                    ShowToastUtils.show_NiftyNotificationView(LoginActivity.this, (String) msg.obj, "#FFDECB55");
                    // Clicks are re-enabled after a failed or cancelled third-party login.
                    btn_login_login.setClickable(true);
                    break;
            }
            return false;
        }
    });


    private void authorize(Platform plat) {
        // A null platform is ignored. Otherwise this activity receives the results, and
        // showUser(null) asks for the current user's profile, which arrives in onComplete.
        if (plat != null) {
            plat.setPlatformActionListener(this);
            plat.SSOSetting(true);
            plat.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<java.lang.String, java.lang.Object> res) {
        // Only profile-fetch results are handled. Gender "m" maps to "1", and any other value, for
        // example "f", maps to "0".
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();//获取数平台数据DB

            //通过DB获取各种数据
            String token = platDB.getToken();
            String userGender = platDB.getUserGender();
            String sex = userGender.equals("m") ? "1" : "0";
            String userIcon = platDB.getUserIcon();
            String userName = platDB.getUserName();
            String userId = platDB.getUserId();
            String platformNname = platDB.getPlatformNname();
            // The platform's user id is sent as openId and its name as sourcePlatform, together
            // with a fixed device-type label.
            uploadDataToNet(userId, userName, sex, userIcon, platformNname, "Android客户端");
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Sent through the handler so that the button reset and notice run on the handler's
        // thread, whatever thread ShareSDK calls back on.
        Message msg = handler.obtainMessage();
        msg.what = LOGIN_ERROR;
        msg.obj = "登录失败";
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = handler.obtainMessage();
        msg.what = LOGIN_ERROR;
        msg.obj = "登录取消";
        handler.sendMessage(msg);

    }

    /**
     * The reply comes back under LOGIN_SUCCESS, so a third-party login that the server accepts
     * with status 200 continues exactly like a password login.
     */
    private void uploadDataToNet(String openId, String nickname, String sex, String head, String sourcePlatform, String deviceType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openId", openId);
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("head", head);
        map.put("sourcePlatform", sourcePlatform);
        map.put("deviceType", deviceType);
        conn.AsynHttprequest(UrlUtil.url_registerByOtherWay, conn.hashMapToJson(map), LOGIN_SUCCESS, handler, LoginInfo.class);
    }


}
