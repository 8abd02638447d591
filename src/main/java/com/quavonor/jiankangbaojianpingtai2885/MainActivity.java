/*
 * Fetches this app's settings from the back-end at launch and keeps them in static fields that
 * later screens read. It then replaces itself with the main screen those settings choose. The
 * screens shown here read loginfo without a null check, so they depend on this response having
 * arrived.
 */
package com.quavonor.jiankangbaojianpingtai2885;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavonor.jiankangbaojianpingtai2885.bean.LoginInfo;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.view.AllMainActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.AllMainActivity2;
import com.quavonor.jiankangbaojianpingtai2885.view.ArcmenuActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 启动页：从后台取得应用的设置，打开设置所指的主界面。
 */
public class MainActivity extends Activity {
	/**
	 * Null until the init response is parsed. Later activities read it directly.
	 */
	public static LoginInfo loginfo;
	public static String appid = "2885";
	/** One instance shared by every screen that posts to the back-end. */
	public static AjaxParams params = new AjaxParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The appid in the query selects which app's settings come back.
		new FinalHttp().post(Constants.admin_url + "index.php?m=app&c=index&a=init&appid=" + appid, params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						loginfo = new Gson().fromJson(s, LoginInfo.class);
						Constants.Template = loginfo.getTemplate();
						// menutype 2 opens AllMainActivity2 and 3 opens ArcmenuActivity. Any other
						// value, including a missing key read as 0, opens AllMainActivity.
						Class<?> main = loginfo.getMenutype() == 2 ? AllMainActivity2.class
								: loginfo.getMenutype() == 3 ? ArcmenuActivity.class : AllMainActivity.class;
						startActivity(new Intent(MainActivity.this, main));
						// Finishing takes the launcher off the back stack, so Back from the main
						// screen does not return here.
						finish();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure the launcher stays open showing only this toast. Nothing here
						// retries.
						Toast.makeText(MainActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});
	}
}
