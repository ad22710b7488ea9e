/*
 * Opens a URL from the intent inside a WebView, with the intent's "title" shown on the back
 * control. onCreate reads the extras, binds the views, then loads the page: it configures the
 * WebView and loads the URL when online, or shows a failure text in its place when not. onPause
 * reloads the page when the title equals "公告". onDestroy detaches and destroys the WebView before
 * the activity leaves the shared ActivityStack.
 */
package com.synoren.activity.shopmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

public class GoodsExpressWebActivity extends Activity {
	private WebView webView;
	private LinearLayout tabLayout;
	
	private TextView backView, failureView;
	private NetworkUtil internetUtil;
	private String url, title;
	String errorHtml = "";
	private void loadWebPage() {
		internetUtil = new NetworkUtil(
				GoodsExpressWebActivity.this.getApplicationContext());
		// The connection is checked only once, at load time, and the WebView is either fully
		// configured and loaded or hidden.
		if (internetUtil.isConnectingToInternet()) {
			errorHtml = "<html><body><h1 style='font-size:16px;font-weight:nomal'>连接网络失败,请检查你的网络!</h1></body></html>";
			failureView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			WebSettings webSettings = webView.getSettings();
			// JavaScript, zoom, DOM storage and database storage are all enabled, and pages see a
			// fixed user-agent string.
			webSettings.setUserAgentString("Webkit5");
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			// A wide viewport with overview mode lets the page lay out at its own width and then
			// zoom out to fit the screen.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			// Caching is bypassed, so every load and reload fetches the page from the network.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 容器类重写
			webView.setWebChromeClient(new ExpressWebChromeClient(this));
			// 载入类重写
			webView.setWebViewClient(new ExpressWebViewClient(this));
			// url is null when the intent has no "url" extra.
			webView.loadUrl(url);
		} else {
			failureView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		tabLayout = (LinearLayout) findViewById(R.id.tab1);
		webView = (WebView) findViewById(R.id.goods_express_webview);
		backView = (TextView) findViewById(R.id.yq_back);
		failureView = (TextView) findViewById(R.id.tv_failure);
		/* 设置标题 */
		backView.setText(title);
		backView.setOnClickListener(new WebBackClickListener(this));

	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_express_web);
		ActivityStack.getInstance().addActivity(this);
		readIntent();
		bindViews();
		loadWebPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			try {
				// The WebView is taken out of the view tree and its children removed before
				// destroy(), because a WebView should not stay attached once destroyed. An
				// exception is printed and teardown still reaches finishActivity.
				tabLayout.removeView(webView);
				webView.removeAllViews();
				webView.destroy();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ActivityStack.getInstance().finishActivity(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// getUrl() is null when nothing has been loaded yet, for example after the offline branch,
		// so no reload is attempted.
		if (webView != null && webView.getUrl() != null) {
			if ("公告".equals(title)) {
				webView.reload();
			}
		}
		Mofang.onPause(GoodsExpressWebActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(GoodsExpressWebActivity.this);
	}
}
