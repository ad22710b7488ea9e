/*
 * Single click handler for the full-screen browser's toolbar, error layout and share button,
 * dispatching on the view id.
 */
package com.synoren.lock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.synoren.activity.R;

/**
* Listens to clicks on the toolbar buttons.
* 监听工具栏中的事件，
*/
class ToolbarClickListener implements View.OnClickListener {
	final FullScreenWebViewActivity activity;
	ToolbarClickListener(FullScreenWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.app_close_img:
				// Finishes directly rather than through ActivityStack, then plays the same exit
				// animation used by the back key.
				activity.finish();
				activity.overridePendingTransition(R.anim.sham_translate, R.anim.right_fade_out);
				break;
			// Refresh reloads the url from the intent, not the page currently shown; when offline
			// it does nothing and the error layout stays.
			case R.id.app_refresh_img:
				if (activity.networkUtil.isNetworkConnected()) {
					activity.errorLayout.setVisibility(View.GONE);
					activity.webView.setVisibility(View.VISIBLE);
					activity.webView.loadUrl(activity.url);
				}
				break;
			case R.id.app_browser_img:
				// Opens url in an external app; if no app handles VIEW, startActivity throws and a
				// toast is shown instead.
				try {
					Intent intent = new Intent("android.intent.action.VIEW");
					Uri content_url = Uri.parse(activity.url);
					intent.setData(content_url);
					activity.startActivity(intent);
				}catch (Exception e){
					Toast.makeText(activity, "未发现系统浏览器", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.app_next_img:
				// The guard makes a tap at the end of history a no-op apart from refreshing the
				// icons.
				if (activity.webView.canGoForward()) {
					activity.webView.goForward();
				}
				activity.updateNavButtons();
				break;
			case R.id.app_pre_img:
				if (activity.webView.canGoBack()) {
					activity.webView.goBack();
				}
				activity.updateNavButtons();
				break;
			// A tap on the error layout retries exactly as refresh does.
			case R.id.error_layout:
				if (activity.networkUtil.isNetworkConnected()) {
					activity.errorLayout.setVisibility(View.GONE);
					activity.webView.setVisibility(View.VISIBLE);
					activity.webView.loadUrl(activity.url);

				}
				break;
			case R.id.iv_share:{
				// The shared dialog is reconfigured on every tap before show(); its selection goes
				// to ShareMenuListener.
				activity.dialog.setMessage("划优惠");
				activity.dialog.setType(20);
				activity.dialog.setupView();
				activity.dialog.show();
				break;
			}
		}
	}

}
