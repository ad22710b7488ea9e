/*
 * Shows a web page in a WebView that is created the first time the page is shown, paused when it
 * is hidden and resumed when it is shown again. Hiding also schedules a WebViewCleaner ten seconds
 * later, which frees the WebView if the page is still hidden.
 */
package com.synoren.guide.lock;

import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.synoren.activity.R;
import com.synoren.newlock.base.BaseFragment;

public class GuideWebPage extends BaseFragment {
	WebView webView = null;

	@Override
	protected void initWindow() {
	}

	@Override
	protected void initViews() {
		inflateRoot(R.layout.view_discount);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}
	boolean visible = false;
	Runnable cleanupTask = new WebViewCleaner(this);
	Handler handler = new Handler();

	@Override
	public void onShow() {
		visible = true;
		// Cancelling here stops a pending cleanup from destroying the view that is about to be
		// reused.
		handler.removeCallbacks(cleanupTask);
		if (webView == null) {
			webView = new WebView(getContext());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new GuideWebViewClient(this));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			this.rootView.addView(webView, lp);
			webView.loadUrl("http://www.lockguide.example/taobao/");
		} else {
			webView.onResume();
		}
	}

	@Override
	public void onHide() {
		visible = false;
		webView.onPause();
		// 隐藏一段时间后释放WebView
		handler.postDelayed(cleanupTask, 10000);
	}
}
