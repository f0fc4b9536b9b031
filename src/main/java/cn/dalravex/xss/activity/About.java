/*
 * Shows the app name and version under a titled bar and opens the ContactUs screen when the
 * contact row is tapped. xUtils injection binds both the version TextView and the annotated click
 * handler to the inflated layout.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalravex.xss.util.BasicActivity;
import cn.dalravex.xss.view.CustomTitleBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于：应用名称与版本号，联系合作入口
 */
public class About extends BasicActivity {

	private CustomTitleBar customTitleBar = new CustomTitleBar();

	@ViewInject(R.id.tv_about_version)
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBar(this, "关于");
		setContentView(R.layout.about_activity);
		// Injection must follow setContentView because it looks up tv_version and the contact row
		// in the inflated layout. Before it runs, tv_version is still null and the setText call
		// below would fail.
		ViewUtils.inject(this);
		tv_version.setText(getString(R.string.app_name) + " " + SplashScreeActivity.getVersion(this));
	}

	@OnClick(R.id.rl_about_contact)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_about_contact:
				Intent intent = new Intent();
				intent.setClass(About.this, ContactUs.class);
				startActivity(intent);
				break;
		}
	}
}
