/*
 * Plain in-app browser. With the network available, it reads url from the extras (type 1 or a
 * missing url gives the fixed default), then configures a WebView and loads the page. Otherwise it
 * shows the no-title layout and never sets webView. A broadcast with the action closewebview
 * finishes it through CloseWebViewReceiver, which destroys the web view first.
 */
package com.synoren.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.util.NetworkUtil;
import com.synoren.activity.R;

public class WebViewActivity extends Activity {

	WebView webView;

	private NetworkUtil networkUtil;
	private String url = "http://g.pconline.com.cn/";
	/**
	 * Filled only on the online path; it stays empty when the activity opens offline.
	 */
	String errorHtml = "";
	private int type = 0;
	private int adId = 0;
	
	private final BroadcastReceiver closeReceiver = new CloseWebViewReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on both paths, so the unregister in onDestroy always has a matching
		// registration.
		registerReceiver(closeReceiver, new IntentFilter("closewebview"));

		networkUtil = new NetworkUtil(getApplicationContext());
		if (!networkUtil.isNetworkAvailable()) {
			setContentView(R.layout.webview_no_title_activity);
		} else {
			setContentView(R.layout.webview_activity);
			errorHtml = "<html><body><h1>连接网络失败,请检查你的网络!</h1></body></html>";
			
			// 收页面传的数据
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				adId = bundle.getInt("adid");
				type = bundle.getInt("type");
				url = bundle.getString("url");
			}
			if (type > 0) {
				if (type == 1) {
					url = "http://www.shop.example/";
				}
			}

			if (url == null) {
				url = "http://www.shop.example/";
			}
			// Only this branch sets webView, which is why both teardown paths check it for null.
			webView = (WebView) findViewById(R.id.webview1);
			WebSettings webSettings = webView.getSettings();
			// 非常重要(内容的支持)
			webSettings.setJavaScriptEnabled(true);
			// 允许js自动打开窗口
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setLoadWithOverviewMode(true); // 设置加载进来的页面自适应手机屏幕
			webSettings.setDomStorageEnabled(true);
			webSettings.setUseWideViewPort(true); // 设置webveiw的双击变大、变小
			webView.loadUrl(url);

			// 支持对js的alert弹出支持
			webView.setWebChromeClient(new WebViewChromeClient(this));
			webView.setWebViewClient(new WebViewActivityClient(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// webView is null on the offline path. A view that CloseWebViewReceiver already destroyed
		// is destroyed again here, any exception is ignored, and the receiver is unregistered
		// either way.
		if (webView != null) {
			try {
				webView.removeAllViews();
				webView.destroy();
			} catch (Exception e) {

			}
		}

		unregisterReceiver(closeReceiver);
	}
	
}
