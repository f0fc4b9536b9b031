/*
 * Edits one user field chosen by an integer extra. initTitle reads the code, picks the server
 * field name and the title, and init then shows the inputs that field needs and fills them from
 * the serialized User extra. The title bar's save listener sends an update request, and
 * updateHandler handles the reply: on status 200 it writes the new value into the "userinfo"
 * SharedPreferences and closes the screen. For the reset-password code an SMS code is first
 * requested through SMSSDK, and its callbacks pass from smsEventHandler to smsHandler. initTitle
 * must run before init, because init branches on ACTION_CODE.
 */
package cn.dalravex.xss.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.HttpURLConnection;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.BasicActivity;
import cn.dalravex.xss.util.CheckInformation;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChangeUserInfoEditor extends BasicActivity {

	private static final int SET_NICKNAME = 0x01; // 请求码修改昵称
	private static final int SET_STATUS = 0x03; // 请求码修改个性签名
	private static final int SET_PASSWORD = 0x05; // 请求码修改密码
	private static final int RESET_PASSWORD = 0x06; // 请求码重设密码
	private static final int SET_NAME = 0x07; // 请求码修改姓名
	private static final int UPDATE_USER = 0x0a; // 请求码更新用户信息
	/**
	 * Set in initTitle from the "action_name" extra; init uses it to choose which inputs to show,
	 * and ACTION_NAME holds the matching field name sent to the server.
	 */
	private int ACTION_CODE;
	private String ACTION_NAME;
	/**
	 * Read from the "user_info" extra in init; the save listener takes the uid, token and
	 * cellphone from it.
	 */
	private User user; // 用户信息
	HttpConnection httpconnect = new HttpConnection();//实例化网络操作工具类
	HttpUtil httpUtil = new HttpUtil<>(); 
	CheckInformation checkinformation = new CheckInformation();
	private BasicModel bm = new BasicModel();
	private  CustomProgress customProgress  = new CustomProgress();
	
	//短信验证
	private static String APPKEY = "YOUR_SMSSDK_APP_KEY"; // 应用的APPKEY
	private static String APPSECRET = "YOUR_SMSSDK_APP_SECRET"; // 应用的APPSECRET
	private static String AREA_CODE = "86"; // 国家代码
	//短信验证
	
	//自定义标题栏
	private CustomTitleBar customTitleBar = new CustomTitleBar();
	//自定义标题栏
	
	//注入视图
	@ViewInject(R.id.et_changeuserinfoeditor_value)  //修改信息输入框
		private BootstrapEditText et_value;
	
	@ViewInject(R.id.et_changeuserinfoeditor_verification)  //验证码输入框
	    private EditText et_verification;
	
	@ViewInject(R.id.et_changeuserinfoeditor_newpassword)  //新密码
	    private EditText et_newpassword;
	
	@ViewInject(R.id.et_changuserinfoeditor_checkpassword)  //重复新密码
	    private BootstrapEditText et_check;
	
	@ViewInject(R.id.btn_changeuserinfoeditor_verification) //验证
	    private Button btn_verification;
	
	@ViewInject(R.id.ll_changeuserinfoeditor_info)  //姓名LinearLayout
	    private LinearLayout ll_info;
	
	@ViewInject(R.id.ll_changeuserinfoeditor_1)  // 除去标题栏外第一个LinearLayout
	    private LinearLayout ll_first;
	
	@ViewInject(R.id.ll_changeuserinfoeditor_2)
	    private LinearLayout ll_verification;  //验证码LinearLayout
	
	@ViewInject(R.id.ll_changeuserinfoeditor_3) //新密码LinearLayout
	    private LinearLayout ll_newpassword;
	
	@ViewInject(R.id.ll_changeuserinfoeditor_4) //重复新密码LinearLayout
	    private LinearLayout ll_checkpassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTitle runs here, before the layout is set, so ACTION_CODE and ACTION_NAME already
		// hold their values when init reads them; the save listener is bound to the title bar at
		// the same time.
		customTitleBar.getTitleBarChangeUserEditor(this, initTitle(),saveClickListener,null);
		setContentView(R.layout.change_user_info_editor_activity);
		// Injection must come before init, which reads and changes the injected views.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onDestroy() {
		// Removes the SMS callback so that no result reaches this activity after it is destroyed.
		SMSSDK.unregisterEventHandler(smsEventHandler);
		super.onDestroy();
	}
	
	/**
	 * 初始化标题并设置请求字段名
	 * 
	 */
	private String initTitle() {
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// An unknown code leaves ACTION_NAME null and the title empty; SET_NAME sets a field name
		// but also leaves the title empty.
		ACTION_CODE = extras.getInt("action_name");  //通过获取请求码来判断是修改什么信息
		String title = "";
        
		//根据要求设置相应的标题以及修改的请求字段名
		switch (ACTION_CODE) {
		case SET_NICKNAME:  //当设置昵称时
			ACTION_NAME = "nickname";
			title = "昵称";
			break;
		case SET_PASSWORD: //当修改密码时
			ACTION_NAME ="password";
			title = "重设密码";
			break;
		case RESET_PASSWORD: //重设密码时（验证码输入框）
			ACTION_NAME ="resetPassword";
			title = "重设密码";
			break;
		case SET_STATUS:  //修改个性签名时
			ACTION_NAME = "userStatus";
			title = "个性签名";
			break;
		case SET_NAME:
			ACTION_NAME = "uname";
			break;
		}
		
		return title;
	}
	
	//初始化
	private void init(){
		
		//注册短信SDK
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		
		//初始化控件状态
		ll_verification.setVisibility(View.GONE);
		ll_newpassword.setVisibility(View.GONE);
		ll_checkpassword.setVisibility(View.GONE);
		
		// If the extra is absent, no field is prefilled and every optional row stays hidden as set
		// just above.
		user = (User) getIntent().getSerializableExtra("user_info");  //获取用户实体
        
		//更改或者设置相应的初始内容
		if (user != null) {
			switch (ACTION_CODE) {
			case SET_NICKNAME:  //昵称初始内容为当前昵称
				et_value.setText(user.getNickname());
				break;
			case SET_PASSWORD: //初始显示密码修改界面
				// When the stored password equals "a", the first box stays visible and asks for
				// the old password; otherwise it is hidden and only the new-password rows show.
				if(user.getPassword().equals("a")){
					et_value.setHint("请输入旧密码");
				}else{
					et_value.setVisibility(View.GONE);
				}
				et_newpassword.setHint("请输入新密码");
				et_check.setHint("请重新输入新密码");
				ll_newpassword.setVisibility(View.VISIBLE);
				ll_checkpassword.setVisibility(View.VISIBLE);
				ACTION_NAME ="password";
				break;
			case RESET_PASSWORD:   //初始化重设密码界面（验证码）
				if(user.getPassword().equals("a")){
					et_value.setHint("请输入旧密码");
				}else{
					et_value.setVisibility(View.GONE);
				}
				et_newpassword.setHint("请输入新密码");
				et_check.setHint("请重新输入新密码");
				// Only the verification row becomes visible here; the new-password rows stay
				// hidden from the start of init.
				ll_verification.setVisibility(View.VISIBLE);
				ACTION_NAME ="resetPassword";
				break;
			case SET_STATUS:  //初始内容为当前个性签名
				// Gives the first row full width and a fixed height of 200 pixels so there is room
				// for a longer signature.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 200);
				ll_first.setLayoutParams(lp);
				et_value.setText(user.getUserStatus());
				break;
			case SET_NAME:
				ll_info.setVisibility(View.VISIBLE);
				if(user.getUname() != null){
				et_value.setText(user.getUname());
				}
				break;
				
			}
		}
	}
	
	/**
	 * 保存点击事件
	 */
	View.OnClickListener saveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The progress bar is shown before any check, so each branch that fails locally must
			// dismiss it itself.
			customProgress.displayedProgressBar(ChangeUserInfoEditor.this);
				// Three paths: a plain field update sends the text of et_value, "password" sends
				// the new and old passwords, and "resetPassword" sends a query string carrying the
				// SMS code.
				if(ACTION_NAME != "resetPassword"){
				if(ACTION_NAME != "password"){
				httpUtil.AsynHttprequest(UrlUtil.url_updateUser,
						httpconnect.updateUser_map(ACTION_NAME,
						et_value.getText().toString(), user.getUid(),
						user.getToken()),
						UPDATE_USER, updateHandler, BasicModel.class);
				}
				else{
					// The new password must pass the format check and match the repeated entry
					// before any request is sent.
					if(checkinformation.isVaildPassword(et_newpassword.getText().toString())){ 
						if(et_check.getText().toString().equals(et_newpassword.getText().toString())){
							 httpUtil.AsynHttprequest(UrlUtil.url_updateUser, 
							 httpconnect.updateUser_map(ACTION_NAME,et_newpassword.getText().toString(), 
							 et_value.getText().toString(),user.getUid(), user.getToken()), UPDATE_USER, 
							 updateHandler, BasicModel.class); 
							 }else{
								 customProgress.dismissProgressBar();
								 DebugUtils.showToast(getApplicationContext(), "两次密码输入不一致");
							 }
						 }else{
							 customProgress.dismissProgressBar();
							 DebugUtils.showToast(getApplicationContext(),"密码至少5至16位,必须是字母和数字的组合。可以包含特殊符号");
						 }
					}
				}else{
							// For phone 13800000000 and typed code 1234, the string ends with
							// "&phone=13800000000&zone=86&code=1234" after the app key.
							String jsonString = "appKey=" + APPKEY + "&phone=" +user.getCellphone() + "&zone=" + AREA_CODE + "&code="
									+ et_verification.getText().toString();
							httpUtil.AsynHttprequest(UrlUtil.url_updateUser, httpconnect.updateUser_map(ACTION_NAME, jsonString,
									user.getUid(), user.getToken()), UPDATE_USER, updateHandler, BasicModel.class);
					}		
				}	
	};

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_changeuserinfoeditor_verification)
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_changeuserinfoeditor_verification:
			// The text in et_value must pass the password check before the SMS handler is
			// registered and a code is requested for the user's cellphone in area 86.
			if(checkinformation.isVaildPassword(et_value.getText().toString())){
			SMSSDK.registerEventHandler(smsEventHandler); 
			SMSSDK.getVerificationCode(AREA_CODE, user.getCellphone());	 
			}else{
				DebugUtils.showToast(getApplicationContext(),"密码至少5至16位,必须是字母和数字的组合。可以包含特殊符号");
			}			
			break;
		}
	}
	
	//获取验证码返回值消息处理
		Handler smsHandler = new Handler(){
			// arg1 carries the SDK event and arg2 the result, both copied in afterEvent.
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);	
				int event = msg.arg1;
				int result = msg.arg2;

				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						DebugUtils.showToast(getApplicationContext(),"验证码已发送，请查收");
						// Unregistered once a code is sent, after any other result, and at destroy.
						SMSSDK.unregisterEventHandler(smsEventHandler);
					}
				}else{
					// Any result other than complete counts as a failure; a complete result for an
					// event other than code delivery leaves the handler registered.
					DebugUtils.showToast(getApplicationContext(),"验证码错误");
					SMSSDK.unregisterEventHandler(smsEventHandler);
					
				}
				
			};		
		};
		
		//短信验证事件处理
		 EventHandler smsEventHandler = new EventHandler(){
			 //事件处理
				@Override
				public void afterEvent(int event, int result, Object data) {
					// Repackages the SDK callback as a Message, so that the toasts and the
					// unregistering happen in smsHandler.
					Message message = new Message();
					message.arg1 = event;
					message.arg2 = result;
					message.obj = data;
					smsHandler.sendMessage(message);
					
					}
			   };
		   
	
		//处理返回信息更新
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -200 is the what code this screen treats as a network failure.
			case -200:
				customProgress.dismissProgressBar();
				DebugUtils.showToast(getApplication(), "网络错误", Toast.LENGTH_LONG);
				break;
			case UPDATE_USER:
				BasicModel basicmodel = (BasicModel) msg.obj;
				switch (basicmodel.getStatus()) {
				case HttpURLConnection.HTTP_OK:  //如果返回码是200则返回原页面且显示更新成功
					customProgress.dismissProgressBar();
					// On success, a non-password action stores the edited text under the key
					// ACTION_NAME, and the password action stores "a" under "password".
					if (ACTION_NAME !="password") {
						SharedPreferences sPreferences = getApplicationContext()
								.getSharedPreferences("userinfo",
										Context.MODE_PRIVATE);   //更新SharedPreferences中的信息
						SharedPreferences.Editor editor = sPreferences.edit();
						editor.putString(ACTION_NAME, et_value.getText()
									.toString());
						editor.commit();
					}else {
						SharedPreferences sPreferences = getApplicationContext()
								.getSharedPreferences("userinfo",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sPreferences.edit();
						editor.putString(ACTION_NAME, "a");
						editor.commit();
					}
					DebugUtils.showToast(ChangeUserInfoEditor.this, "更新成功", Toast.LENGTH_LONG);
					// Closing the screen returns to the caller only after the preferences are
					// committed.
					finish();
					break;
				default:
					customProgress.dismissProgressBar();
					DebugUtils.showToast(getApplication(),
							StatusTypeEnums.getDesc(basicmodel.getStatus()), Toast.LENGTH_LONG);
					break;
				}
				break;
			default:
				// Any other what value is shown with the description StatusTypeEnums gives for
				// that code.
				customProgress.dismissProgressBar();
				DebugUtils.showToast(ChangeUserInfoEditor.this,
						StatusTypeEnums.getDesc(msg.what));
				break;
			}
		}
	};
}
