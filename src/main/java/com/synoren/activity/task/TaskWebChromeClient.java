package com.synoren.activity.task;

import android.webkit.WebChromeClient;

class TaskWebChromeClient extends WebChromeClient {
    final TaskDetailActivity activity;
	  TaskWebChromeClient(TaskDetailActivity showArticleActivity) {
          super();
          activity = showArticleActivity;
    }
}
