/*
 * Settings screen for the signed-in user, with rows for the feature introduction web page,
 * feedback, about, and logout. onCreate injects the views, and init() then loads the user and
 * builds their avatar file path. The annotated click handler opens the matching screen by row id.
 * Logout wipes the stored login and returns to MainInterface.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.CustomTitleBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalSetting extends Activity {
	UserLoginStatus userLoginStatus = new UserLoginStatus();
	User user;
	@ViewInject(R.id.rl_personal_setting_about)
	private RelativeLayout rl_setting_about;
	private CustomTitleBar customTitleBar = new CustomTitleBar();
	String USER_FILE_NAME,AVATAR_FILE_NAME;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBar(this, "设置");
		setContentView(R.layout.personal_setting_activity);
		ViewUtils.inject(PersonalSetting.this);
		init();
		
	}

	private void init() {
		// init() reads the uid immediately, so it needs a stored logged-in user.
		user = userLoginStatus.getUserWithToken(PersonalSetting.this);
		// The path sits in the app's files directory and puts the uid right before "avatar.png",
		// so uid 42 gives ".../42avatar.png".
		AVATAR_FILE_NAME = getFilesDir()+"/"+user.getUid()+"avatar.png";
	}

	@OnClick({ R.id.rl_personal_setting_introduce,
			R.id.rl_personal_setting_about, R.id.rl_personal_setting_quit ,R.id.rl_personal_setting_suggest})
	public void Onclick(View v) {
		switch (v.getId()) {
		case R.id.rl_personal_setting_introduce:
			Intent intent_introduce = new Intent();
			// The page address travels to BannerWeb under the extra key "Url".
			intent_introduce.putExtra("Url",
					"http://www.shop.example/wap/featureIntro.html");
			intent_introduce.setClass(PersonalSetting.this, BannerWeb.class);
			startActivity(intent_introduce);
			break;
		case R.id.rl_personal_setting_suggest:
			Intent intent_suggest = new Intent();
			intent_suggest.setClass(PersonalSetting.this, FeedBack.class);
			startActivity(intent_suggest);
			break;
		case R.id.rl_personal_setting_about:
			Intent intent_about = new Intent();
			intent_about.setClass(PersonalSetting.this, About.class);
			startActivity(intent_about);
			break;
		case R.id.rl_personal_setting_quit:
			// clear() removes every key in "userinfo", and commit() writes synchronously, so the
			// login is gone before MainInterface starts.
			SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = userinfo.edit();
			editor.clear();
			editor.commit();
			Toast.makeText(getApplicationContext(), "退出成功",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(PersonalSetting.this, MainInterface.class);
			startActivity(intent);
			// Finishing removes the settings screen from the back stack after logout.
			finish();
			break;

		}
	}
}
