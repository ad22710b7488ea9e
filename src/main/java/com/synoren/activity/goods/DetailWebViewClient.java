/*
 * Ties the loading dialog to the page cycle: it is shown when a page starts and dismissed when the
 * page finishes. A failed load is replaced by activity.errorHtml. That replacement starts a new
 * page, so the dialog shows and hides once more.
 */
package com.synoren.activity.goods;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the screen's loading dialog while the detail page loads, and its error page when the load
 * fails.
 */
class DetailWebViewClient extends WebViewClient {
	final GoodsDetailWebActivity activity;

	DetailWebViewClient(GoodsDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadingDialog.setType(1);
		activity.loadingDialog.setMessage("正在加载..");
		activity.loadingDialog.setupView();
		// The dialog is not shown over an activity that is finishing, since its window may be
		// going away.
		if (!activity.isFinishing()) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadDataWithBaseURL(null, activity.errorHtml, "text/html", "utf-8", null);
	}
}
