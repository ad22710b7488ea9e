/*
 * Turns share outcomes into toasts. It implements both ShareCallback and Tencent's IUiListener and
 * maps onComplete, onError and onCancel onto the ShareCallback methods, so subclasses need only a
 * Context.
 */
package com.synoren.activity.search;

import android.content.Context;

import com.synoren.activity.wxapi.ShareCallback;
import com.synoren.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The result of a goods list or goods page shared to WeChat or QQ, told to the user.
 */
public class WxShareCallback implements ShareCallback, IUiListener {
	/**
	 * Used only to show toasts.
	 */
	final Context context;

	public WxShareCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onShareSuccess() {
		ToastUtils.show(context, "分享成功");
	}

	@Override
	public void onShareCancel() {
		ToastUtils.show(context, "分享取消");
	}

	@Override
	public void onShareDenied() {
		ToastUtils.show(context, "分享失败");
	}

	@Override
	public void onComplete(Object response) {
		// The response is not inspected; any completion counts as success.
		onShareSuccess();
	}

	@Override
	public void onError(UiError error) {
		// The UiError details are dropped; every error shows the failure toast.
		onShareDenied();
	}

	@Override
	public void onCancel() {
		onShareCancel();
	}
}
