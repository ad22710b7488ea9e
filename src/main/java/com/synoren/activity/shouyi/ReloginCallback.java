/*
 * Confirm callback for the relogin dialog that appears when the status reply reports msg "-10". It
 * clears the stored login, nulls the shared user name, opens LoginActivity and finishes every
 * activity on the ActivityStack.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ReloginCallback implements ResultCallback {
	final StatusResponseHandler owner;
	ReloginCallback(final StatusResponseHandler parent) {
		this.owner = parent;
	}
	@Override
	public void onResult(String result) {
		owner.owner.accountStore.clearUserLog();
		MainFragementActivity.userName = null;
		Intent intent = new Intent();
		intent.setClass(owner.owner.getActivity(), LoginActivity.class);
		owner.owner.startActivity(intent);
		ActivityStack.getInstance().finishAll();
	}
}
