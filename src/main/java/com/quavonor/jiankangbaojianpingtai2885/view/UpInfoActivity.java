/*
 * Shows the update log text from MainActivity.loginfo under a title bar themed the same way as the
 * settings screen, with a back control that just closes the activity. All setup happens once in
 * onCreate, and fb is created there before any display call uses it.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.bean.ResInfo;

import net.tsz.afinal.FinalBitmap;

public class UpInfoActivity extends Activity{
	private RelativeLayout title_bg;
	private FinalBitmap fb;
	private ResInfo resinfo;
	private TextView center;
	private TextView back;
	private TextView updateinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateinfo);
		fb=FinalBitmap.create(this);
		
		updateinfo=findViewById(R.id.updateinfo);
		// The log text is shown exactly as it is stored; a null value leaves the view empty.
		updateinfo.setText(MainActivity.loginfo.getUpdateinfo());
		
		title_bg=findViewById(R.id.title_bg);
		resinfo=MainActivity.loginfo.getResinfo();
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		center=findViewById(R.id.title_center);
		center.setText("更新日志");
		// parseColor throws when the theme color string cannot be read as a color.
		center.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
		back=findViewById(R.id.title_left);
		fb.display(back, resinfo.getBack_button());
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
