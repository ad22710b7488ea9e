/*
 * An empty ResultCallback given to IdentifyCodeActivity's loading dialog, so whatever that dialog
 * reports is ignored and the stored activity is never used.
 */
package com.synoren.activity.common;

import com.common.util.ResultCallback;

/**加载对话框的结果回调,不做处理*/
class IdentifyResultCallback implements ResultCallback {
	final IdentifyCodeActivity activity;
	IdentifyResultCallback(final IdentifyCodeActivity activity){
		this.activity = activity;
	}
	/**
	 * (non-Javadoc)
	 * @see com.common.util.ResultCallback#onResult(java.lang.String)
	 */
	@Override
	public void onResult(String types) {
	}
}
