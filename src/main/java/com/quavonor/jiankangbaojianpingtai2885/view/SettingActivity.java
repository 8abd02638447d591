/*
 * Builds the settings screen. It themes the title bar, sign-out button and row icons from the
 * login info that MainActivity holds statically, then sends every row tap through one click
 * handler. Most rows open another activity, and three of them open WebViewActivity with a server
 * page URL built from Constants.admin_url and MainActivity.appid. Sign-out posts the session to
 * the logout endpoint and, when the reply has a flag of 1, clears Constants.session_id and
 * LoginActivity.isThirdLogin. onCreate must set the logout URL, the shared params and the bitmap
 * loader before initView runs, because initView and the sign-out branch both use them.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.bean.ResInfo;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.utils.Util;
import com.quavonor.jiankangbaojianpingtai2885.web.WebViewActivity;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener{
	private RelativeLayout league;
	private RelativeLayout change_pwd;
	private RelativeLayout update;
	private RelativeLayout about_us;
	private RelativeLayout Feedback;
	private RelativeLayout clear;
	private TextView Sign_out;
	/**
	 * The field initializer runs during construction, so context is this activity itself; the
	 * anonymous callbacks below use it for the dialog, toasts and intents.
	 */
	private Context context=this;
	private RelativeLayout title_bg;
	private FinalBitmap fb;
	private TextView title_left;
	private TextView title_center;
	private ResInfo resinfo;
	private String outurl;
	private AjaxParams params;
	private FinalHttp fh=new FinalHttp();
	private AlertDialog.Builder builder;
	private RelativeLayout updateinfo;
	private TextView versionLabel;
	/**
	 * Counts taps on the version label for this activity instance, starting again at 0 whenever
	 * the screen is created.
	 */
	private int versionTaps=0;
	
	/**
	 * Reads versionName of this app's own package. If the lookup throws, the stack trace is
	 * printed and null is returned, so the label then reads "V  null".
	 */
	private String getVersionName() {       
	      //包管理器
	      PackageManager packageManager = getPackageManager();       //包信息       
	      PackageInfo packInfo;
	      String s = null;
	      try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			 //版本名       
			s = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}           return s;    

	 }
	
	private void initView(){
		title_bg=findViewById(R.id.title_bg);
		Sign_out=findViewById(R.id.Sign_out);
		
		// MainActivity.loginfo is read statically and must already be set when this screen opens;
		// its head background and ResInfo supply every image URL and text color used below.
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		resinfo=MainActivity.loginfo.getResinfo();
		fb.display(Sign_out, resinfo.getBtn_bg_ninespot_img());
		
		// Color.parseColor throws IllegalArgumentException when the theme string is not a color
		// such as "#RRGGBB", so bad theme data stops setup at this line.
		Sign_out.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getBtn_text_color()));
		
		title_center=findViewById(R.id.title_center);
		title_center.setText("设置");
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
		
		title_left=findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_left, resinfo.getBack_button());
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		about_us=findViewById(R.id.about_us);
		change_pwd=findViewById(R.id.change_pwd);
		clear=findViewById(R.id.clear);
		Feedback=findViewById(R.id.Feedback);
		
		update=findViewById(R.id.update);
		updateinfo=findViewById(R.id.updateinfo);
		
		
		league=findViewById(R.id.league);
		
		setting_share=findViewById(R.id.setting_share);
		
		isupdate=findViewById(R.id.isupdate);
		versionLabel=findViewById(R.id.hahahaha);
		setting_information=findViewById(R.id.setting_information);
		setting_information.setOnClickListener(this);
		
		
		updateinfo.setOnClickListener(this);
		setting_share.setOnClickListener(this);
		about_us.setOnClickListener(this);
		change_pwd.setOnClickListener(this);
		clear.setOnClickListener(this);
		Feedback.setOnClickListener(this);
		update.setOnClickListener(this);
		league.setOnClickListener(this);
		Sign_out.setOnClickListener(this);
		
		versionLabel.setOnClickListener(this);
		versionLabel.setText("V  "+getVersionName());
		
		// With no session, the sign-out button and the personal information row are hidden with
		// INVISIBLE, so they still keep their space in the layout.
		if(Constants.session_id==null){
			Sign_out.setVisibility(View.INVISIBLE);
			setting_information.setVisibility(View.INVISIBLE);
		}
		
		// The change-password row is removed from the layout (GONE) after a third-party login and
		// shown otherwise.
		if (LoginActivity.isThirdLogin) {
			change_pwd.setVisibility(View.GONE);
		}else {
			change_pwd.setVisibility(View.VISIBLE);
		}

		change_pwd_img=findViewById(R.id.change_pwd_img);
		change_pwd_img_right_arrow=findViewById(R.id.change_pwd_img_right_arrow);
		
		clear_img=findViewById(R.id.clear_img);
		about_us_img=findViewById(R.id.about_us_img);
		about_us_img_right_arrow=findViewById(R.id.about_us_img_right_arrow);
		
		Feedback_img=findViewById(R.id.Feedback_img);
		Feedback_img_right_arrow=findViewById(R.id.Feedback_img_right_arrow);
		
		update_img=findViewById(R.id.update_img);
		
		league_img=findViewById(R.id.league_img);
		league_img_right_arrow=findViewById(R.id.league_img_right_arrow);
		
		// The same right-arrow URL is used for all four rows that have an arrow; the clear and
		// update rows get an icon but no arrow.
		fb.display(change_pwd_img, resinfo.getIc_modify());
		fb.display(clear_img, resinfo.getIc_clear());
		fb.display(about_us_img, resinfo.getIc_about());
		fb.display(Feedback_img, resinfo.getIc_feedback());
		fb.display(update_img, resinfo.getIc_check_update());
		fb.display(league_img, resinfo.getIc_certified());
		
		fb.display(change_pwd_img_right_arrow, resinfo.getRight_arrow());
		fb.display(about_us_img_right_arrow, resinfo.getRight_arrow());
		fb.display(Feedback_img_right_arrow, resinfo.getRight_arrow());
		fb.display(league_img_right_arrow, resinfo.getRight_arrow());
	}
	private ImageView change_pwd_img;
	private ImageView change_pwd_img_right_arrow;
	private ImageView clear_img;
	private ImageView about_us_img;
	private ImageView about_us_img_right_arrow;
	private ImageView Feedback_img;
	private ImageView Feedback_img_right_arrow;
	private ImageView update_img;
	private ImageView league_img;
	private ImageView league_img_right_arrow;
	private RelativeLayout setting_share;
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Each case matches a view that initView registers with this
		// listener, and any other id falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.change_pwd:
			//修改密码
			startActivity(new Intent(context, ChangePwdActivity.class));
			break;
		case R.id.clear:
			// A new builder is made on each tap. The cache is cleared only when "是" is chosen, and
			// "否" just closes the dialog.
			builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定要清除缓存？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Util.cleanApplicationData(context);
					Toast.makeText(context, "缓存已清除", Toast.LENGTH_LONG).show();
				}
			});
			builder.setNegativeButton("否", null);
			builder.show();
			
			break;
		case R.id.about_us:
			//关于我们
			Intent intent1=new Intent(context,WebViewActivity.class);
			intent1.putExtra("url", Constants.admin_url+ "index.php?m=about&c=index&a=index&appid="+MainActivity.appid);
			startActivity(intent1);
			break;
		case R.id.Feedback:
			//意见反馈
			Intent intent=new Intent(context,WebViewActivity.class);
			intent.putExtra("url", Constants.admin_url
					+ "index.php?m=feedback&c=index&a=index&appid="+MainActivity.appid);
			startActivity(intent);
			break;
		case R.id.updateinfo:
			startActivity(new Intent(context, UpInfoActivity.class));
			break;
		case R.id.league:
			Intent intent2=new Intent(context,WebViewActivity.class);
			intent2.putExtra("url", Constants.admin_url+"index.php?m=unioninfo&c=index&a=index&appid="+MainActivity.appid);
			startActivity(intent2);
			break;
		case R.id.setting_information:
			startActivity(new Intent(context, InformationActivity.class));
			break;
		case R.id.Sign_out:
			// params refers to the same object as MainActivity.params, so these puts add app_id
			// and session_id to that shared object.
			params.put("app_id", MainActivity.appid);
			params.put("session_id", Constants.session_id);
			// The post is asynchronous. Only a reply that parses as JSON with flag 1 clears the
			// session and the third-party flag, and closes the screen with result code 1. Any other
			// reply or a failed request leaves them set and the screen open.
			fh.post(outurl, params,new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						// A reply that is not valid JSON goes to the catch block, which only
						// prints the trace and shows no toast.
						JSONObject json=new JSONObject(t.toString());
						// optInt gives 0 when flag is missing or not numeric, so such replies take
						// the else branch and toast msg, or an empty string if msg is absent.
						int flag=json.optInt("flag");
						if(flag==1){
							Constants.session_id=null;
							LoginActivity.isThirdLogin=false;
							Toast.makeText(context, "退出成功", Toast.LENGTH_LONG).show();
							// Result code 1 goes to a caller that started this screen for a
							// result.
							setResult(1);
							finish();
						}else{
							Toast.makeText(context, json.optString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Prepending "" turns a null message into the text "null" before it reaches
					// makeText.
					Toast.makeText(context, ""+strMsg, Toast.LENGTH_LONG).show();
				}
			});
			break;
		case R.id.hahahaha:
			versionTaps++;
			// Every tenth tap opens SecretActivity. Taps 10, 20 and 30 match and tap 11 does not,
			// because the count keeps running and is never reset.
			if(versionTaps%10==0){
				startActivity(new Intent(context, SecretActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	private TextView isupdate;

	private RelativeLayout setting_information;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// The logout URL is built once here, so later changes to admin_url or appid do not affect
		// this screen's sign-out request.
		outurl=Constants.admin_url+"index.php?m=member&c=data_index&a=logout&appid="+MainActivity.appid;
		params=MainActivity.params;
		fb=FinalBitmap.create(context);
		initView();
		
	}
}
