/*
 * Sets up a WebView with JavaScript on and a default WebViewClient, then loads the address from
 * the starting Intent only when that extra is present; otherwise the view stays blank.
 */
package cn.dalravex.xss.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dalravex.xss.util.BasicActivity;
import cn.dalravex.xss.view.CustomTitleBar;

/**
 * 网页：显示启动Intent中"Url"所指的页面（横幅、文章、功能介绍）
 */
public class BannerWeb extends BasicActivity {

	private CustomTitleBar customTitleBar = new CustomTitleBar();
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBar(this, "详情");
		setContentView(R.layout.banner_web_activity);
		webView = (WebView) findViewById(R.id.wv_banner_web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("Url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

}
