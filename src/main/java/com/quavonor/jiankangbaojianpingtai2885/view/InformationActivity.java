/*
 * Opens the back-end's messages page for the current member, inside the shared web page screen
 * with a fixed title.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.web.WebViewActivity;

/**
 * 我的消息：后台为当前会员生成的消息页。
 */
public class InformationActivity extends WebViewActivity {

	@Override
	protected String url() {
		// When no session is set, string concatenation inserts the word null.
		return Constants.admin_url + "index.php?m=message&c=index&a=index&appid=" + MainActivity.appid
				+ "&session_id=" + Constants.session_id;
	}

	@Override
	protected String title() {
		return "我的消息";
	}
}
