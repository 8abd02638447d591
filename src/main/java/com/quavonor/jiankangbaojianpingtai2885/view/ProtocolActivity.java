/*
 * Shows the user agreement page in a WebView under a title bar styled from MainActivity.loginfo.
 * onCreate builds the views first and then calls initData to load the page, so the WebView and
 * title_pro exist before any load callback. HelloWebViewClient shows title_pro while a page loads
 * and hides it when the load finishes. The key listener lets the back key step through the
 * WebView's history before leaving.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;

import net.tsz.afinal.FinalBitmap;

public class ProtocolActivity extends Activity {
    private WebView webview;
    private RelativeLayout title_pro, title_bg;
    private TextView title_center, back_button, web_view;
    private FinalBitmap fb;
    /**
     * The agreement address uses a fixed appid of 1 rather than MainActivity.appid.
     */
    private String url = Constants.admin_url +"index.php?m=doc&c=index&a=index&appid=1&cnt=agreement";

    private void initView() {
        title_pro = findViewById(R.id.title_pro);
        title_bg = findViewById(R.id.title_bg);
        fb.display(title_bg, MainActivity.loginfo.getHeadbg());
        title_center = findViewById(R.id.title_center);
        title_center.setText("用户协议");
        title_center.setTextColor(Color.parseColor(MainActivity.loginfo
                .getResinfo().getTop_text_color()));
        back_button = findViewById(R.id.title_left);
        back_button.setBackgroundResource(R.drawable.back_button);
        back_button.setVisibility(View.VISIBLE);
        back_button.setTextColor(Color.parseColor(MainActivity.loginfo
                .getResinfo().getTop_text_color()));
        webview = findViewById(R.id.web_view);
        back_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // JavaScript is enabled before the first load so the page's scripts run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new HelloWebViewClient());
        webview.setOnKeyListener(new View.OnKeyListener(){

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false when there is no history passes the back key on, so the Activity
                // handles it and closes.
                boolean result = false;
                // Check if the key event was the Back button and if there's history
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_BACK) &&
                        webview.canGoBack()) {
                    webview.goBack();
                    result = true;
                }
                return result;
            }
        });
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webview.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            title_pro.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            title_pro.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        fb = FinalBitmap.create(this);
        initView();
        initData();
    }
}
