package com.synoren.activity.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MoreWebViewClient extends WebViewClient {
	final MoreWebViewActivity activity;

	MoreWebViewClient(MoreWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

	}

	// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		if (url.startsWith("http://www.app.example/notice/gonggao.html")) {
			activity.finish();
			handled = false;
		} else if (url.startsWith("pcapp://invite")) {
			activity.loadingDialog.setMessage(activity.inviteCode);
			activity.loadingDialog.setType(11);
			activity.loadingDialog.setupView();
			activity.loadingDialog.show();
			return true;
		} else {
			return handled;
		}
		return handled;
	}
}
