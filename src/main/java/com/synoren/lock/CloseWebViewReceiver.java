/*
 * Closes the owning WebViewActivity when its broadcast arrives, destroying the web view first;
 * webView is null when the activity opened its offline layout, hence the check.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseWebViewReceiver extends BroadcastReceiver {
	final WebViewActivity activity;
	
	CloseWebViewReceiver(WebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if (activity.webView != null) {
			activity.webView.removeAllViews();
			activity.webView.destroy();
		}
		activity.finish();
	}
}
