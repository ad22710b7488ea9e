/*
 * Performs the same logout as the dialog's result callback, but when the dialog is cancelled. It
 * clears the stored account, opens the login screen and finishes the stacked activities. The only
 * difference is that it sets the shared user name to null rather than an empty string.
 */
package com.synoren.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;

class LoginRedirectCancelListener implements DialogInterface.OnCancelListener{


	final PwdResetResponseHandler owner;

	LoginRedirectCancelListener(PwdResetResponseHandler owner){
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		owner.activity.cryptoHelper.clearAccount();
		MainFragementActivity.userName = null;
		Intent intent = new Intent();
		intent.setClass(owner.activity, LoginActivity.class);
		owner.activity.startActivity(intent);
		ActivityStack.getInstance().finishAll();
	}
}
