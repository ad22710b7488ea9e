package com.synoren.activity.task;

import android.webkit.WebViewClient;

/**
 * 任务详情页的链接在本WebView内打开
 */
class TaskWebViewClient extends WebViewClient {
    final TaskDetailActivity activity;

    TaskWebViewClient(TaskDetailActivity activity) {
        this.activity = activity;
    }
}
