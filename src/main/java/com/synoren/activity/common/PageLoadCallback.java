/*
 * Renders the HTML that MoreWebViewActivity.loadUrl fetched into that activity's web view.
 * Failures are ignored, so the view keeps whatever it showed before.
 */
package com.synoren.activity.common;

import com.common.util.ResponseHandler;

import java.io.IOException;

/**加载页面时的回调*/
class PageLoadCallback extends ResponseHandler{
	final MoreWebViewActivity activity;
	PageLoadCallback(final MoreWebViewActivity activity){
		this.activity = activity;
	}
	/**
	 * (non-Javadoc)
	 * @see com.common.util.ResponseHandler#onFailure(java.io.IOException)
	 */
	@Override
	public void onFailure(IOException error) {
		
	}
	/**
	 * (non-Javadoc)
	 * @see com.common.util.ResponseHandler#onSuccess(java.lang.String)
	 */
	@Override
	public void onSuccess(String response) {
		// The activity URL is both the base URL and the history URL, so relative links resolve
		// against the original page and back navigation records it.
		activity.webView.loadDataWithBaseURL(activity.url, response.toString(), "text/html", "UTF-8", activity.url);
	}
}
