/*
 * Shows one module's page inside the main screen, reusing the web page screen without its back
 * button.
 */
package com.quavonor.jiankangbaojianpingtai2885.fragment;

import android.os.Bundle;
import android.view.View;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.web.WebViewActivity;

/**
 * 主界面中的模块页：extra index 所指模块的链接与标题。
 */
public class HomeActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, because the parent makes title_left visible and starts loading url().
		super.onCreate(savedInstanceState);
		// 嵌在主界面里，没有返回键。
		findViewById(R.id.title_left).setVisibility(View.GONE);
	}

	@Override
	protected String url() {
		// A missing index extra loads module 0. The title then stays empty, because title()
		// defaults to -1.
		return MainActivity.loginfo.getModulesls().get(getIntent().getIntExtra("index", 0)).getHref();
	}
}
