/*
 * The WebViewClient for WebViewActivity; it reads that activity's errorHtml field when a load
 * fails.
 */
package com.synoren.lock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads links in the same view, and shows the activity's error page when a load fails.
 */
class WebViewActivityClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewActivityClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading tells WebView that the URL is handled, so links stay in
		// this view instead of going to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// errorHtml replaces the failed page and is loaded with no base URL.
		view.loadDataWithBaseURL(null, activity.errorHtml, "text/html", "utf-8", null);
	}
}
