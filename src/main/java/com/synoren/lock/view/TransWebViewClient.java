/*
 * Tracks whether the current page load failed and switches the activity between its web view and
 * error layout to match. Each page start clears the failure flag, an error sets it and shows the
 * error layout, and a finished load shows the page only if no error came first. SSL errors cancel
 * the load.
 */
package com.synoren.lock.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TransWebViewClient extends WebViewClient {

    final TransWebViewActivity activity;

    /**
     * Set between onReceivedError and the next onPageStarted, so an onPageFinished that follows an
     * error leaves the error layout visible.
     */
    private boolean loadFailed;

    TransWebViewClient(TransWebViewActivity transWebViewActivity) {
        this.activity = transWebViewActivity;
    }

    @SuppressWarnings("deprecation")
	public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (loadFailed) {
            return;
        }
        activity.errorLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        loadFailed = false;
    }

    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        loadFailed = true;
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslerrorhandler, SslError ssl) {
        // Cancelling means a page with a certificate error is not shown.
        sslerrorhandler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String s) {

        // The default result lets the web view load the URL itself.
        return super.shouldOverrideUrlLoading(webView, s);
    }
}
