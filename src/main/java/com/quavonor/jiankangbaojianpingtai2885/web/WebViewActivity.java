/*
 * Hosts a WebView under a title bar styled from the settings, loading url() and titling it with
 * title(). Subclasses override those two hooks. Links stay in the same view, a progress view shows
 * while a page loads, and Back walks the page history before closing.
 */
package com.quavonor.jiankangbaojianpingtai2885.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 网页：加载 extra url；有 extra index 时以该模块的标题为标题。
 */
public class WebViewActivity extends Activity {
	protected WebView webview;
	private View title_pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		FinalBitmap fb = FinalBitmap.create(this);
		// Reads MainActivity.loginfo, so this screen needs the launcher to have parsed the
		// settings first.
		fb.display(findViewById(R.id.title_bg), MainActivity.loginfo.getHeadbg());
		TextView title_center = findViewById(R.id.title_center);
		title_center.setText(title());
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
		TextView back = findViewById(R.id.title_left);
		back.setVisibility(View.VISIBLE);
		fb.display(back, MainActivity.loginfo.getResinfo().getBack_button());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_pro = findViewById(R.id.title_pro);
		webview = findViewById(R.id.web_view);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading here and returning true keeps a clicked link inside this view.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				title_pro.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				title_pro.setVisibility(View.GONE);
			}
		});
		webview.loadUrl(url());
	}

	protected String url() {
		return getIntent().getStringExtra("url");
	}

	protected String title() {
		int index = getIntent().getIntExtra("index", -1);
		// The default of -1 gives an empty title. Index 5 shows the text of module 5.
		return index < 0 ? "" : MainActivity.loginfo.getModulesls().get(index).getText();
	}

	@Override
	public void onBackPressed() {
		// Steps back through the page history first. Back closes the screen only when no history
		// is left.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
