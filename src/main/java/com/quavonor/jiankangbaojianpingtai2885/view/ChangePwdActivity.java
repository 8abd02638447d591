/*
 * Lets a user change their password: a form takes the username, current password and new password
 * twice, and a button checks the input and posts it to a server endpoint. onCreate builds the URL
 * and takes MainActivity.params before initView styles the title bar and button from
 * MainActivity.loginfo. A JSON reply with flag 1 shows a success toast and closes the screen; any
 * other flag shows the server's msg.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends Activity {

	private Context context = this;
	private FinalHttp fh = new FinalHttp();
	private TextView title_left;
	private TextView title_center;
	private RelativeLayout title_bg;
	private EditText my_username;
	private EditText my_pwd;
	private EditText change_pwd_one;
	private EditText change_pwd_two;
	private TextView change_pwd_bt;
	private FinalBitmap fb;
	private String url;
	private AjaxParams params;

	private void changepwd() {

		// The values are put into the AjaxParams object shared through MainActivity.params, so
		// they stay set there after this request. change_pwd_two is not sent; it is only compared
		// on click.
		params.put("app_id", MainActivity.appid);
		params.put("username", my_username.getText().toString());
		params.put("password", my_pwd.getText().toString());
		params.put("npassword", change_pwd_one.getText().toString());
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int strMsg, String errorMsg) {
				super.onFailure(t, strMsg, errorMsg);
				System.out.println(errorMsg);
			}

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				System.out.println(o);					
				try {
					JSONObject json = new JSONObject(o.toString());
					// optInt gives 0 when flag is absent, and optString gives an empty string when
					// msg is absent, so such a reply shows an empty toast.
					int flag = json.optInt("flag");
					if (flag == 1) {
						Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
						finish();
					}else {
						Toast.makeText(context, json.optString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					
					// A reply that is not JSON is only logged, and the screen stays open.
					e.printStackTrace();
				}

			}

		});

	}

	private void initView() {
		title_bg = findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		title_center = findViewById(R.id.title_center);
		title_center.setText("修改密码");
		// Color.parseColor throws IllegalArgumentException if the configured color string cannot
		// be parsed.
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo()
				.getTop_text_color()));
		title_left = findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_left, MainActivity.loginfo.getResinfo().getBack_button());
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_username = findViewById(R.id.my_username);
		my_pwd = findViewById(R.id.my_pwd);
		change_pwd_one = findViewById(R.id.change_pwd_one);
		change_pwd_two = findViewById(R.id.change_pwd_two);
		change_pwd_bt = findViewById(R.id.change_pwd_bt);
		fb.display(change_pwd_bt, MainActivity.loginfo.getResinfo().getBtn_bg_ninespot_img());
		change_pwd_bt.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo()
				.getBtn_text_color()));
		change_pwd_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a new password "abc12" typed twice has only five characters, fails the
				// length test and shows the mismatch toast; six or more matching characters call
				// changepwd.
				if (my_username.getText().length() == 0
						|| my_pwd.getText().length() == 0) {
					Toast.makeText(context, "账号密码不能为空！", Toast.LENGTH_LONG)
							.show();
				} else if (change_pwd_one.getText().length() > 5
						&& change_pwd_one.getText().toString()
								.equals(change_pwd_two.getText().toString())) {
					changepwd();
				} else {
					Toast.makeText(context, "两次密码不相同", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		// url and params are set before initView wires up the button, so a click never finds them
		// null.
		url = Constants.admin_url + "index.php?m=member&c=data_index&a=modpassword&appid="+MainActivity.appid;
		params =MainActivity.params;
		// Created before initView, which calls fb.display on it.
		fb = FinalBitmap.create(ChangePwdActivity.this);// 初始化FinalBitmap模块
		initView();
	}

}
