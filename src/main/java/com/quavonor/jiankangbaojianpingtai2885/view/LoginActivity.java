/*
 * Only keeps a static flag for third-party login. The tests reset it to false.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.Activity;

/**
 * 登录：只保存是否为第三方登录。
 */
public class LoginActivity extends Activity {
	public static boolean isThirdLogin;
}
