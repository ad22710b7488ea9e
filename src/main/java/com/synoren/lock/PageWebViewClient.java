/*
 * WebViewClient for FullScreenWebViewActivity that writes straight into the activity's
 * package-private views and fields. Page start and finish update the progress bar, the title and
 * the nav icons. Finish also records currentUrl, hides the share button and asks the page for
 * share data, and load errors swap the web view for the error layout.
 */
package com.synoren.lock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
* Listens to page events and acts accordingly. 
*/
class PageWebViewClient extends WebViewClient {
	final FullScreenWebViewActivity activity;
	
	PageWebViewClient(FullScreenWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.INVISIBLE);
		String title = activity.webView.getTitle();
		if (title != null) {
			activity.titleView.setText(title);
		}
		activity.updateNavButtons();
		
		// 页面加载完后，获取页面分享数据
		activity.currentUrl = activity.webView.getUrl();
		activity.shareButton.setVisibility(View.GONE);
		activity.webView.loadUrl("javascript:getShare()");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The progress bar is shown only below KitKat; on KitKat and later onPageStarted never
		// makes it visible.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		activity.updateNavButtons();
		
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description,
				failingUrl);
		// Once hidden, the web view comes back only through the refresh or error-layout taps in
		// ToolbarClickListener.
		activity.webView.setVisibility(View.GONE);
		activity.errorLayout.setVisibility(View.VISIBLE);
	}
	
	// 证书错误时取消加载
	@Override
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {

		// .apk 链接交给系统打开
		if (url.endsWith(".apk")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} 
		activity.updateNavButtons();
		
		return super.shouldOverrideUrlLoading(view, url);
	}
}
