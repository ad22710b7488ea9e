/*
 * Keeps link navigation inside the page's WebView, logging each URL and loading it in the same
 * view.
 */
package com.synoren.guide.lock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GuideWebViewClient extends WebViewClient {
	final GuideWebPage page;

	GuideWebViewClient(GuideWebPage page) {
		this.page = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		page.log(url);
		view.loadUrl(url);
		return true;
	}
}
