/*
 * Base activity that swaps in CustomTitleTheme before the window is created, so subclasses can
 * request a custom title bar; it adds nothing else.
 */
package cn.dalravex.xss.util;

import android.app.Activity;
import android.os.Bundle;

import cn.dalravex.xss.activity.R;

/**
 * 基础Activity：没有ActionBar，窗口允许自定义标题栏（CustomTitleBar请求FEATURE_CUSTOM_TITLE）
 */
public class BasicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 应用主题不带标题，换成允许自定义标题的主题，须在窗口生成之前设置
		setTheme(R.style.CustomTitleTheme);
		super.onCreate(savedInstanceState);
	}
}
