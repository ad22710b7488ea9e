/*
 * Destroys a still-hidden page's WebView and nulls it, so the next onShow builds a fresh one.
 */
package com.synoren.guide.lock;

class WebViewCleaner implements Runnable {
	final GuideWebPage page;

	WebViewCleaner(GuideWebPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (!page.visible) {
			page.log("end webview");
			page.webView.removeAllViews();
			page.webView.destroy();
			page.rootView.removeView(page.webView);
			page.webView = null;
		}
	}
}
