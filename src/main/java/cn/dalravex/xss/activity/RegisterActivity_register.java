/*
 * Runs the second step of phone registration: the phone number arrives in the launching intent,
 * and the user enters an SMS code, a password and an optional invitation code before a register
 * request is sent. Text watchers and the checks in onClick both refresh the shared str_ fields
 * from the edit texts before reading them. Requests for a new code go through SMSSDK, whose
 * callback is forwarded to handler_sms, while the register result comes back through handler. The
 * CircularProgressButton's progress value doubles as request state: 0 idle, 50 pending, -1 failed,
 * 100 done.
 */
package cn.dalravex.xss.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.dalravex.xss.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.CheckUtils;
import cn.dalravex.xss.util.ShowToastUtils;

import com.dd.CircularProgressButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegisterActivity_register extends AppCompatActivity implements View.OnClickListener{

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.toolbar_text)
	private TextView toolbar_text;
	
	//颜色值
	private static final int COLOR_SELECT = Color.argb(255, 255, 255, 255);
	@ViewInject(R.id.iv_toorbar_editpicture_left)
	private ImageView iv_toorbar_editpicture_left;
	
	@ViewInject(R.id.btn_obtaincode_register)
	private TextView btn_obtaincode_register;
	/**
	 * Locks the obtain-code button while it counts down; it is started once in onCreate and again
	 * on each code request.
	 */
	private TimeCount timeCount;
	
	@ViewInject(R.id.btn_register_register)
	private CircularProgressButton btn_register_register;
	
	@ViewInject(R.id.et_checkedcode_register)
	private EditText et_checkedcode_register;
	@ViewInject(R.id.iv_checkedcode_register)
	private ImageView iv_checkedcode_register;
	@ViewInject(R.id.et_password_register)
	private EditText et_password_register;
	@ViewInject(R.id.iv_password_register)
	private ImageView iv_password_register;
	@ViewInject(R.id.et_invitation_register)
	private EditText et_invitation_register;
	@ViewInject(R.id.iv_invitation_register)
	private ImageView iv_invitation_register;
	
	/**
	 * Network helper and request-map builder, created with the activity and reused for every
	 * register attempt.
	 */
	private HttpUtil http = new HttpUtil();
	private HttpConnection conn = new HttpConnection(); 
	//注册成功
	private static final int REGISTER_SUCCESS = 10;
	/**
	 * Kept in a field because the delayed success Runnable reads it two seconds after handler has
	 * run.
	 */
	private LoginInfo loginInfo;
	
	/**
	 * Trimmed copies of the inputs, refreshed by getCheckedcode, getInvitation and getPassword;
	 * str_phone is set once from the intent extra and is null if that extra is absent.
	 */
	private String str_checkedcode = null;
	private String str_invitation = null;
	private String str_phone = null;
	private String str_password = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acvtivity_register_register);
		// Fills the @ViewInject fields, so it must run after setContentView and before any init
		// method touches a view.
		ViewUtils.inject(this);
		//接收传入的手机号
		str_phone = getIntent().getStringExtra("phone");
		
		initToolbar();
		initOnClickListener();
		initTextChangeListener();
		initFocusListener();
		
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		timeCount.start();// 开始计时

		btn_register_register.setIndeterminateProgressMode(true); // 将按钮的进度模式设为indeterminate
	}
	/**
	 * Giving focus to any of the three inputs resets the register button to progress 0. After a
	 * failed attempt at -1, this is what lets a later tap send again, because onClick only starts
	 * a request from 0.
	 */
	private void initFocusListener() {
		//密码
		et_password_register.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					btn_register_register.setProgress(0);
				}
			}
		});
		//邀请码
		et_invitation_register.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					btn_register_register.setProgress(0);
				}
			}
		});
		//验证码
		et_checkedcode_register.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					btn_register_register.setProgress(0);
				}
			}
		});
	}
	/**
	 * Each watcher re-reads its field after every edit and shows that field's clear icon only
	 * while the trimmed text is non-empty, so input made only of spaces keeps the icon hidden.
	 */
	private void initTextChangeListener() {
		//验证码
		et_checkedcode_register.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// 判断edittext是否为空，如果为空,那么删除按钮不显示
				getCheckedcode();
				if (TextUtils.isEmpty(str_checkedcode)) {
					iv_checkedcode_register.setVisibility(View.GONE);
				} else {
					iv_checkedcode_register.setVisibility(View.VISIBLE);
				}
			}
		});
		//邀请码
		et_invitation_register.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				// 判断edittext是否为空，如果为空,那么删除按钮不显示
				getInvitation();
				if (TextUtils.isEmpty(str_invitation)) {
					iv_invitation_register.setVisibility(View.GONE);
				} else {
					iv_invitation_register.setVisibility(View.VISIBLE);
				}
			}
		});
		//密码
		et_password_register.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				// 判断edittext是否为空，如果为空,那么删除按钮不显示
				getPassword();
				if (TextUtils.isEmpty(str_password)) {
					iv_password_register.setVisibility(View.GONE);
				} else {
					iv_password_register.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	/**
	 * The validation in onClick calls these readers again rather than relying on the values left
	 * by the watchers.
	 */
	private void getCheckedcode(){
		str_checkedcode = et_checkedcode_register.getText().toString().trim();
	}
	private void getInvitation(){
		str_invitation = et_invitation_register.getText().toString().trim();
	}
	private void getPassword(){
		str_password = et_password_register.getText().toString().trim();
	}
	/**
	 * All clickable views route to onClick, which dispatches on view id; the close icon is also
	 * registered in initToolbar with the same listener.
	 */
	private void initOnClickListener() {
		btn_register_register.setOnClickListener(this);
		iv_toorbar_editpicture_left.setOnClickListener(this);
		btn_obtaincode_register.setOnClickListener(this);
		iv_password_register.setOnClickListener(this);
		iv_invitation_register.setOnClickListener(this);
		iv_checkedcode_register.setOnClickListener(this);
	}
	/**
	 * Hides the built-in title and home button so the custom text view and the tinted cross icon
	 * serve as title and close control.
	 */
	private void initToolbar() {
		toolbar_text.setText("注册");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false); //去除默认Title显示        
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);         
		getSupportActionBar().setHomeButtonEnabled(false);       
		iv_toorbar_editpicture_left.setImageResource(R.mipmap.crossmark);
		// COLOR_SELECT is opaque white, and SRC_IN keeps the icon's shape while painting it in
		// that single color.
		iv_toorbar_editpicture_left.setColorFilter(COLOR_SELECT,PorterDuff.Mode.SRC_IN);		
		iv_toorbar_editpicture_left.setOnClickListener(this);
	}
	//重新获取验证码的倒计时
	class TimeCount extends CountDownTimer {
		/**
		 * Takes the total duration and the tick interval in milliseconds; onCreate passes 60000
		 * and 1000 for a one-minute countdown with one label update per second.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs once the full duration has passed and unlocks the button.
			btn_obtaincode_register.setText("获取验证码");
			btn_obtaincode_register.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is cleared on every tick, so calling start() again keeps the button
			// locked until the new countdown ends.
			btn_obtaincode_register.setClickable(false);
			// Seconds come from integer division: with 59999 ms left, 59999 / 1000 is 59, so the
			// label ends in 59s.
			btn_obtaincode_register.setText("再次获取" + millisUntilFinished / 1000 + "s");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_checkedcode_register:
			et_checkedcode_register.setText("");
			break;
		case R.id.btn_obtaincode_register:
			// The countdown restarts before the request is sent, so the button stays locked for a
			// minute whether or not the code arrives.
			timeCount.start();
			//注册一个事件回调，用于处理SMSSDK接口请求的结果  
			SMSSDK.registerEventHandler(smsEventHandler); 
			//获取验证码，注意页面的国家代码和手机号获取（86、str_phone）
			SMSSDK.getVerificationCode("86", str_phone);
			break;
		case R.id.iv_password_register:
			et_password_register.setText("");
			break;
		case R.id.iv_invitation_register:
			et_invitation_register.setText("");
			break;
		case R.id.btn_register_register:
			//判断验证码是否为空
			getCheckedcode();
			if(TextUtils.isEmpty(str_checkedcode)){
				ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "验证码不能为空\n\r请重新输入", "#FFDECB55");
				return;
			}
			//判断密码是否为空
			getPassword();
			if(TextUtils.isEmpty(str_password)){
				ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "密码不能为空\n\r请重新输入", "#FFDECB55");
				return;
			}
			//密码合法校验
			if(!CheckUtils.isPassword(str_password)){
				ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "密码输入不合法\n\r请重新输入", "#FFDECB55");
				return;
			}
			//邀请码是否合法		
			getInvitation();
			// An empty invitation code is allowed and skips the check. A non-empty one must pass
			// the same rule as a login name.
			if(!TextUtils.isEmpty(str_invitation)){
				if(!CheckUtils.isLoginName(str_invitation)){
					ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "邀请者输入不合法\n\r请重新输入", "#FFDECB55");
					return;
				}
			}
			
			//显示进度
			if(btn_register_register.getProgress() == 0){
				btn_register_register.setProgress(50);
				//上传数据到网络获取注册
				UploadDataToNet();
			}
			
			break;
		case R.id.iv_toorbar_editpicture_left:
			RegisterActivity_register.this.finish();
			break;
		default:
			break;
		}
	}
	//上传数据，网络请求
	private void UploadDataToNet() {
		//注册网络请求
		http.AsynHttprequest(UrlUtil.url_userRegister, conn.Register_map(str_phone, str_password, str_checkedcode, "86", getVersionCode(), getDeviceNumber(), str_invitation), REGISTER_SUCCESS, handler, LoginInfo.class);
	}
	/**
	 * Created while the activity is constructed on the main thread, so SMS results are shown on
	 * the UI thread.
	 */
	Handler handler_sms = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int event = msg.arg1;

			// arg1 carries the event and arg2 the result, as packed by smsEventHandler.afterEvent
			// below. The handler is unregistered only after a successful get-code event.
			if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
					ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "验证码已发送", "#FFDECB55");
					SMSSDK.unregisterEventHandler(smsEventHandler);
				}

			} else {
				// Any result other than RESULT_COMPLETE, for any event, lands here, and
				// smsEventHandler stays registered.
				ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "验证码获取失败", "#FFDECB55");
			}
			return false;
		}
	});
	/**
	 * Copies event, result and payload into a Message so the UI work happens in handler_sms rather
	 * than inside the SDK callback.
	 */
	EventHandler smsEventHandler = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler_sms.sendMessage(msg);
		}

	};
	//注册回调方法
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A message with what set to REGISTER_SUCCESS carries the parsed LoginInfo in obj, or
			// null. A message of -200 marks a network error, and other codes are ignored.
			switch (msg.what) {
			case REGISTER_SUCCESS:
				if(msg.obj != null){
					loginInfo = (LoginInfo)msg.obj;
					// Status 200 counts as success. Any other status shows the server's message
					// and marks the button failed at -1, while a null response or a network error
					// returns it to idle at 0.
					if(loginInfo.getStatus() == 200){
						//延迟2s进入
						btn_register_register.postDelayed(new Runnable(){  
				            public void run() {     
								ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "注册成功", "#2797C9");
								//注册成功保存数据
								UserLoginStatus userLoginStatus =new UserLoginStatus();
								userLoginStatus.putInUser(loginInfo.getUser(), RegisterActivity_register.this);
								//跳转页面
								Intent intent = new Intent();
								intent.setClass(RegisterActivity_register.this, MainInterface.class);
								btn_register_register.setProgress(100);
								startActivity(intent);
				                finish();
				            }      
				        }, 2000);
					}else{
						btn_register_register.setProgress(-1);
						ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, loginInfo.getMessage(), "#FFDECB55");
					}
				}else{
					btn_register_register.setProgress(0);
					ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "服务器开小差..程序猿哥哥正在努力解决", "#FFDECB55");
				}
				break;
			case -200:
				btn_register_register.setProgress(0);
				ShowToastUtils.show_NiftyNotificationView(RegisterActivity_register.this, "访问网络错误", "#FFDECB55");
				break;
			default:
				break;
			}
			return false;
		}
	});
	//获取包信息
	private static PackageInfo getPackageInfo(Context context) {
		// Stays null when the lookup throws; the exception's stack trace is printed and null is
		// returned.
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Looks up this app's own package by its package name.
			pi = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}
	//获取版本号
	private String getVersionCode(){
		// The version code is sent as text in the register request.
		int versionCode = getPackageInfo(this).versionCode;
		return String.valueOf(versionCode);
	}
	//获取IMEI
	private String getDeviceNumber() {
		// The device id read here is sent with the register request as the device number.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
}
