/*
 * Shows a splash screen, then one second later asks the server about the app version. If the reply
 * reports success and a newer version, a version dialog is shown and closing it moves on. If the
 * version is current, or the reply fails, is null or is a network error, it goes straight to
 * GuideActivity and finishes itself.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.dalravex.xss.R;
import cn.dalravex.xss.model.VersionControl;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.view.popupwindow.DialogForVersionCheck;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

public class SplashScreeActivity extends Activity {
	
	private VersionControl versionControl;
	private HttpUtil httpUtil = new HttpUtil();
	private HttpConnection httpConnection = new HttpConnection();
	/**
	 * Message code for the version reply; -200 is handled as a network failure and simply moves
	 * on.
	 */
	private static final int GET_VERSION_DATE=10;
	Handler hander = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case -200:
				toNextActivity();
				break;
			case GET_VERSION_DATE:
				versionControl = (VersionControl) msg.obj;
				if(versionControl != null){
					if(versionControl.getStatus() == 200){
						initDialog(versionControl);
				    }else{
						toNextActivity();
					}
				}else{
					toNextActivity();
				}
				break;
			}
	    }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置背景图片的格式为8888
		 super.onCreate(savedInstanceState);
		 getWindow().setFormat(PixelFormat.RGBA_8888);
		 setContentView(R.layout.splash_scree_activity);
		 new Handler().postDelayed(new Runnable() {
		      public void run() {
		    	 checkAppVersion();
		      }
		 }, 1000);
		 
	}
	/**
	 * finish removes the splash, so Back from GuideActivity does not return to it.
	 */
	private void toNextActivity(){
		Intent mainIntent = new Intent(SplashScreeActivity.this,GuideActivity.class);
		SplashScreeActivity.this.startActivity(mainIntent);
	    SplashScreeActivity.this.finish(); 
	}
	private void checkAppVersion(){
		httpUtil.AsynHttprequest(UrlUtil.url_checkAppVersion, httpConnection.checkAppVersion(getVersion(this),"Android"), GET_VERSION_DATE, hander, VersionControl.class);
	}
	/**
	 * Returns the installed versionName, or the string "null" if the package cannot be found.
	 */
	public static String getVersion(Context context) { // 获取版本号
		String version;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version="null";
		}
		return version;
	}
	
	/**
	 * Dismissing the version dialog continues to GuideActivity.
	 */
	OnDismissListener onDismissListener= new OnDismissListener() {
		
		@Override
		public void onDismiss(DialogPlus dialog) {
			toNextActivity();
		}
	};
	private void initDialog(VersionControl versionControl){
		
		// Any value other than 1 or 0 neither shows the dialog nor moves on.
		if(versionControl.getHasNewVersion()==1){
			//有新版本更新版本代码
			new DialogForVersionCheck(this, versionControl, onDismissListener);
		}else if(versionControl.getHasNewVersion()==0){
			//无需更新版本代码
			toNextActivity();
		}
	}
}
