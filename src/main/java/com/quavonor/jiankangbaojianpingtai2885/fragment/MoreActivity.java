/*
 * Lists the modules after the first four and routes a tap by module kind. The message module opens
 * the messages page, http links open in the in-app web page, and any other link goes to the
 * system. Subclasses change only the layout.
 */
package com.quavonor.jiankangbaojianpingtai2885.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.adapter.MorePopAdapter;
import com.quavonor.jiankangbaojianpingtai2885.bean.ModulesInfo;
import com.quavonor.jiankangbaojianpingtai2885.view.InformationActivity;
import com.quavonor.jiankangbaojianpingtai2885.web.WebViewActivity;

import java.util.List;

/**
 * 更多：第四个以后的模块，列表显示。
 */
public class MoreActivity extends Activity implements AdapterView.OnItemClickListener {
	private List<ModulesInfo> moduinfo;

	/**
	 * Override point. The layout must hold an AbsListView with id more_list.
	 */
	protected int layout() {
		return R.layout.more;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		moduinfo = MainActivity.loginfo.getModulesls();
		AbsListView list = findViewById(R.id.more_list);
		list.setAdapter(new MorePopAdapter(this, moduinfo, MainActivity.loginfo.getResinfo()));
		list.setOnItemClickListener(this);
	}

	/** 消息模块打开我的消息，http 链接在网页中打开，其余交给系统，无应用可打开时提示。 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adds back the four-module offset that MorePopAdapter removes.
		ModulesInfo module = moduinfo.get(position + 4);
		if (module.getType().equals("message")) {
			startActivity(new Intent(this, InformationActivity.class));
		} else if (module.getHref().startsWith("http")) {
			Intent it = new Intent(this, WebViewActivity.class);
			it.putExtra("url", module.getHref());
			// With index set, WebViewActivity titles the page with this module's text.
			it.putExtra("index", position + 4);
			startActivity(it);
		} else {
			try {
				// A non-http link such as tel: is handed to whatever app handles ACTION_VIEW. If
				// no app does, the catch shows a toast.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(module.getHref())));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "无法打开此链接", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
