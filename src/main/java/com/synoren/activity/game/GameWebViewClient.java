/*
 * Serves either a GameWebActivity or a GameWebFragment. Each constructor sets one owner and leaves
 * the other null, and the error handler reads the error page from whichever owner is set.
 */
package com.synoren.activity.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 游戏页面的链接在本WebView内打开; 页面加载失败时显示所在页面的"网络失败"页面
 */
class GameWebViewClient extends WebViewClient {
    final GameWebActivity activity;
    final GameWebFragment fragment;

    GameWebViewClient(GameWebActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    GameWebViewClient(GameWebFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Loading the url in the same view and returning true keeps every link inside this WebView
        // instead of handing it to another app.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String errorHtml = activity != null ? activity.errorHtml : fragment.html;
        // With no base URL, the error page is built from the stored text alone.
        view.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
    }
}
