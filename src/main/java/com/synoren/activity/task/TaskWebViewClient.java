/*
 * Keeps task detail links inside this WebView and shows a local page when a load fails.
 */
package com.synoren.activity.task;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 任务详情页的链接在本WebView内打开; 加载失败时显示页面的网络失败提示
 */
class TaskWebViewClient extends WebViewClient {
    final TaskDetailActivity activity;

    TaskWebViewClient(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true stops the system from opening an outside
        // browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The failed page is replaced by activity.htmlContent, loaded as UTF-8 HTML with no base
        // URL.
        view.loadDataWithBaseURL(null, activity.htmlContent, "text/html", "utf-8", null);
    }
}
