/*
 * Shows a fixed web page in a BaseWebView with a translucent background, with JavaScript, DOM
 * storage, zoom and wide viewport turned on. TransWebViewClient swaps the web view and error
 * layout as loads succeed or fail. Tapping the error layout reloads the current URL, and the close
 * image, back key or home key finish the activity.
 */
package com.synoren.lock.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synoren.activity.R;
import com.synoren.activity.goods.cashwebview.BaseWebView;

/**
 * 透传页面
 * 
 */
public class TransWebViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Package-private so TransWebViewClient can switch its visibility together with errorLayout.
	 */
	BaseWebView webView;
	
	LinearLayout errorLayout;
	
	private ImageView closeImg;
	
	private String pageUrl = "http://www1.pconline.com.cn/magazine/wechat/20151210/zhujiang/index.html?qq-pf-to=pcqq.c2c";

	private void initViews()
	{
		webView = (BaseWebView) findViewById(R.id.page_webview);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		closeImg = (ImageView) findViewById(R.id.app_close_img);

		errorLayout.setOnClickListener(this);
		closeImg.setOnClickListener(this);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void configureWebView()
	{
		WebSettings mWebSettings = webView.getSettings();
		
		mWebSettings.setJavaScriptEnabled(true);
		
		mWebSettings.setDomStorageEnabled(true);
		
		mWebSettings.setGeolocationEnabled(true);

		mWebSettings.setBuiltInZoomControls(true);
		
		mWebSettings.setUseWideViewPort(true);

		mWebSettings.setSupportZoom(true);
		
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  

		// Alpha 0x26 over black gives a mostly transparent dark tint.
		webView.setBackgroundColor(Color.parseColor("#26000000"));
		
		webView.setWebViewClient(new TransWebViewClient(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.error_layout:
				// Retries whatever URL the view last had.
				webView.loadUrl(webView.getUrl());
				break;
			case R.id.app_close_img:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreenwebview_activity);
		
		initViews();
		// Settings and the client are applied before the first load so they take effect for it.
		configureWebView();
		webView.loadUrl(pageUrl);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		if(keyCode == KeyEvent.KEYCODE_HOME){
			finish();
		}
		
		// Returns false even after finishing, so the key is not reported as handled.
		return false;
	}

	@Override
	protected void onPause()
	{
		webView.onPause();
		// Reloads the loaded page whenever the activity pauses.
		if (webView != null && webView.getUrl() != null)
		{
			webView.reload();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

}
