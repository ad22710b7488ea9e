/*
 * Reports the outcome of a ShareHelper share as a short toast on the activity, one message each
 * for cancel, error and completion; the error details and the completion payload are ignored.
 */
package com.synoren.lock;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareResultListener implements IUiListener {
	final FullScreenWebViewActivity activity;
	
	ShareResultListener(FullScreenWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onError(UiError par1) {
		Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object par1) {
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
	}
}
