/*
 * Shows the app id and the back-end address in a single text view.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;

/**
 * 隐藏页：应用编号与所用的后台地址。
 */
public class SecretActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout file is used: the view is built here and set directly.
		TextView tv = new TextView(this);
		tv.setText("appid: " + MainActivity.appid + "\n" + Constants.admin_url);
		setContentView(tv);
	}
}
