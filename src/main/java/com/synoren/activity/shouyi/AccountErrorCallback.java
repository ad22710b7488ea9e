/*
 * Handles confirmation of the account-error dialog raised by StatusResponseHandler. It ignores the
 * result string, wipes the stored login and clears the shared user name. It then opens
 * LoginActivity and finishes every activity on the ActivityStack.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class AccountErrorCallback implements ResultCallback {
	final StatusResponseHandler owner;
	AccountErrorCallback(final StatusResponseHandler parent) {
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
