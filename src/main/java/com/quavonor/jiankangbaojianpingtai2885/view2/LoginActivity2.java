/*
 * Switches one screen between a login panel and a register panel. Tapping a tab shows its panel,
 * hides the other with GONE, turns its own label white and shows its underline. It also greys the
 * other tab's label to #cccccc and makes that underline INVISIBLE. Only the two tabs and the
 * title's back control get listeners here.
 */
package com.quavonor.jiankangbaojianpingtai2885.view2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.R;

/**
 * 2版登录
 */
public class LoginActivity2 extends Activity implements View.OnClickListener{
	private TextView title_left;
	private LinearLayout login2;
	private LinearLayout login2_ll1;
	private LinearLayout login2_ll2;
	private TextView login2_line;
	private TextView register2_line;
	private TextView login2_tv;
	private TextView register2_tv;
	private LinearLayout register2;
	
	private void initView(){
		title_left=findViewById(R.id.login2_title_left);
		login2=findViewById(R.id.login2);
		// login2_ll1 holds the view with id login2_ll, the panel shown by the login tab;
		// login2_ll2 is the panel shown by the register tab.
		login2_ll1=findViewById(R.id.login2_ll);
		login2_ll2=findViewById(R.id.login2_ll2);
		login2_line=findViewById(R.id.login2_line);
		login2_tv=findViewById(R.id.login2_tv);
		register2=findViewById(R.id.register2);
		register2_line=findViewById(R.id.register2_line);
		register2_tv=findViewById(R.id.register2_tv);
		
		login2.setOnClickListener(this);
		register2.setOnClickListener(this);
		
		
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login2);
		// No tab is selected in code at start, so the layout decides which panel shows first.
		initView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login2:
			login2_ll1.setVisibility(View.VISIBLE);
			login2_ll2.setVisibility(View.GONE);
			login2_tv.setTextColor(Color.WHITE);
			login2_line.setVisibility(View.VISIBLE);
			register2_tv.setTextColor(Color.parseColor("#cccccc"));
			// The underline uses INVISIBLE, which keeps its space, while the panels use GONE so
			// the hidden one takes no room.
			register2_line.setVisibility(View.INVISIBLE);
			break;
		case R.id.register2:
			login2_ll1.setVisibility(View.GONE);
			login2_ll2.setVisibility(View.VISIBLE);
			register2_tv.setTextColor(Color.WHITE);
			register2_line.setVisibility(View.VISIBLE);
			login2_tv.setTextColor(Color.parseColor("#cccccc"));
			login2_line.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
