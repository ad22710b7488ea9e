/*
 * When a dialog is cancelled, this deletes the stored user log, clears the shared static userName
 * and opens LoginActivity. It then finishes every activity that ActivityStack tracks, so the login
 * screen is the one left.
 */
package com.synoren.activity.common;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

/**对话框取消时清除账户信息并跳转登录页*/
class CancelLoginListener implements DialogInterface.OnCancelListener {
	final InviteCallback owner;
	CancelLoginListener(InviteCallback owner){
		this.owner = owner;
	}
	/**
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.activity.accountStore.clearUserLog();
		MainFragementActivity.userName = null;
		Intent intent = new Intent();
		intent.setClass(owner.activity, LoginActivity.class);
		owner.activity.startActivity(intent);
		
		ActivityStack.getInstance().finishAll();
	}
}
