/*
 * Replaces a failed tracking page with activity.htmlContent, loaded as UTF-8 HTML with no base
 * URL. Link handling keeps the WebViewClient defaults.
 */
package com.synoren.activity.goods;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the screen's "network failed" page when the tracking page fails to load.
 */
class ExpressWebViewClient extends WebViewClient {
	final GoodsExpressWebActivity activity;

	ExpressWebViewClient(GoodsExpressWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadDataWithBaseURL(null, activity.htmlContent, "text/html", "utf-8", null);
	}
}
