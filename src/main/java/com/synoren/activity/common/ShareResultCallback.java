/*
 * An empty ResultCallback for MoreWebViewActivity's error dialog; results are dropped and the
 * stored activity is unused.
 */
package com.synoren.activity.common;

import com.common.util.ResultCallback;

/**对话框的结果回调,不做处理*/
class ShareResultCallback implements ResultCallback {
	final MoreWebViewActivity activity;
	ShareResultCallback(final MoreWebViewActivity activity){
		this.activity = activity;
	}
	/**
	 * (non-Javadoc)
	 * @see com.common.util.ResultCallback#onResult(java.lang.String)
	 */
	@Override
	public void onResult(String response) {
	}
}
