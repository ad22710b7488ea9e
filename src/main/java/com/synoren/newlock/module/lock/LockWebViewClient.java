/*
 * WebView client that keeps LockWebFragment's progress bar, navigation icons, error layout and
 * share state in step with page loads. Each finished page resets the share button and asks the
 * page for its share data, which comes back through JsShareListener.
 */
package com.synoren.newlock.module.lock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LockWebViewClient extends WebViewClient {
    final LockWebFragment owner;

    LockWebViewClient(LockWebFragment lockWebFragment) {
        this.owner = lockWebFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The bar is shown only below API 19 but is hidden on finish for every version.
        if (Build.VERSION.SDK_INT < 19) {
            this.owner.loadingProgress.setVisibility(View.VISIBLE);
        }
        this.owner.updateNavButtons();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.owner.loadingProgress.setVisibility(View.GONE);
        this.owner.updateNavButtons();
        // The finished page's URL becomes the page address that WeChat and ShareHelper share.
        this.owner.shareUrl = this.owner.webView.getUrl();
        // Hidden before getShare runs, so a previous page's button never lingers; the page's reply
        // shows it again through the handler.
        this.owner.shareImg.setVisibility(View.GONE);
        // Asks the page to report its share data through the JS interface
        this.owner.webView.loadUrl("javascript:getShare()");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.owner.webView.setVisibility(View.GONE);
        this.owner.errorLayout.setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.endsWith(".apk")) {
            // .apk links are also handed to an external viewer, but the default return of false
            // still lets the WebView load the URL itself.
            this.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
        this.owner.updateNavButtons();
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the request, so that page is not shown.
        handler.cancel();
    }
}
