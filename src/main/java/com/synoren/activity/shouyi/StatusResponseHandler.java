/*
 * Handles the home-screen status reply for ShouyiFragment. A network error, or any exception while
 * parsing or applying the reply, falls back to the fragment's cached record. msg "-10" and "-2"
 * open logout dialogs, and any other msg is applied as fresh data.
 */
package com.synoren.activity.shouyi;

import java.io.IOException;

import org.json.JSONObject;

import android.view.Window;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

/**
 * 收益首界面数据filter
 */
class StatusResponseHandler extends JsonResponseHandler {
	final ShouyiFragment owner;

	StatusResponseHandler(final ShouyiFragment parent) {
		this.owner = parent;
	}

	@Override
	public void onError(final IOException exception) {
		owner.loadCachedRecord();
	}

	@Override
	public void onSuccess(final JSONObject response) {
		try {
			// A null reply does nothing except reset loadingState below.
			if (response != null) {
				final String msg = response.getString("msg");
				if (msg != null && msg.equals("-10")) {
					// Both dialogs cancel on outside touch, and their confirm and cancel handlers
					// each lead to the same logout, so either choice signs the user out.
					owner.errorDialog = new ResultDialog(owner.getActivity(),
							"dialog", new ReloginCallback(this));

					owner.errorDialog
							.setOnCancelListener(new ReloginCancelListener(
									this));

					owner.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					owner.errorDialog.setCanceledOnTouchOutside(true);
					owner.errorDialog.setMessage("该账号已在其他设备登录,点击重新登录");
					owner.errorDialog.setType(2);
					owner.errorDialog.setupView();
					owner.errorDialog.show();
				} else if (msg != null && msg.equals("-2")) {
					owner.errorDialog = new ResultDialog(owner.getActivity(),
							"dialog", new AccountErrorCallback(
									StatusResponseHandler.this));

					owner.errorDialog
							.setOnCancelListener(new AccountErrorCancelListener(
									StatusResponseHandler.this));

					owner.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					owner.errorDialog.setCanceledOnTouchOutside(true);
					owner.errorDialog.setMessage("该账号存在异常,点击重新登录");
					owner.errorDialog.setType(2);
					owner.errorDialog.setupView();
					owner.errorDialog.show();
				} else {
					owner.applyServerData(response);
				}
			}
		} catch (Exception e) {
			owner.loadCachedRecord();
		}
		// loadingState returns to 0 after every success callback, including failed parses, but
		// onError leaves it unchanged.
		owner.loadingState = 0;
	}
}
