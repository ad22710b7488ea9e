/*
 * Holds the WebViewActivity but overrides nothing, so every callback keeps WebChromeClient's
 * default behavior.
 */
package com.synoren.lock;

import android.webkit.WebChromeClient;

class WebViewChromeClient extends WebChromeClient {
	final WebViewActivity activity;
	
	WebViewChromeClient(WebViewActivity activity){
		this.activity = activity;
	}
	
}
