/*
 * Cancelling the sign-in relogin dialog logs the user out: the stored login is cleared, the shared
 * user name is nulled and LoginActivity is started from the fragment's context. Then the home
 * fragment is refreshed, the sign-in dialog is dismissed and the activity stack is finished.
 */
package com.synoren.activity.shouyi;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class SignInCancelListener implements DialogInterface.OnCancelListener {
	final SignInResponseHandler owner;
	SignInCancelListener(final SignInResponseHandler parent) {
		this.owner = parent;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.owner.accountStore.clearUserLog();
		MainFragementActivity.userName = null;
		Intent intent = new Intent();
		intent.setClass(owner.owner.context, LoginActivity.class); 
		owner.owner.startActivity(intent);
		owner.owner.parent.refresh();
		owner.owner.dismiss();
		ActivityStack.getInstance().finishAll();
	}
}
