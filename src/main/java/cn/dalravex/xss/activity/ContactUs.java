/*
 * Shows a static contact and cooperation page under a custom title bar made by CustomTitleBar; no
 * other behaviour.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.dalravex.xss.R;
import cn.dalravex.xss.view.CustomTitleBar;

public class ContactUs extends Activity {

	private CustomTitleBar customTitleBar = new CustomTitleBar();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		customTitleBar.getTitleBar(ContactUs.this, "联系合作");

		setContentView(R.layout.contact_us_activity);
	}
}
