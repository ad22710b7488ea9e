/*
 * Three hooks that WXEntryActivity calls, one for each outcome of a friend-circle share.
 */
package com.synoren.activity.wxapi;

public interface ShareCallback {
	public void onShareSuccess();

	public void onShareCancel();

	public void onShareDenied();
}
