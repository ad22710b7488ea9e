package com.synoren.activity.common;

import android.webkit.WebChromeClient;

class MoreWebChromeClient extends WebChromeClient {
	final MoreWebViewActivity activity;

	MoreWebChromeClient(MoreWebViewActivity activity) {
		this.activity = activity;
	}
}
