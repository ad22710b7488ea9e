/*
 * Runs when the relogin dialog is cancelled instead of confirmed, so dismissing it still logs out.
 * It clears the stored login, nulls the shared user name, starts LoginActivity and finishes every
 * stacked activity.
 */
package com.synoren.activity.shouyi;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ReloginCancelListener implements DialogInterface.OnCancelListener {
	final StatusResponseHandler owner;
	ReloginCancelListener(final StatusResponseHandler parent) {
		this.owner = parent;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.owner.accountStore.clearUserLog();
		MainFragementActivity.userName = null;
		Intent intent = new Intent();
		intent.setClass(owner.owner.getActivity(), LoginActivity.class);
		owner.owner.startActivity(intent);
		ActivityStack.getInstance().finishAll();
	}
}
