/*
 * Handles cancelling the re-login dialog raised from ToActCallback in the same way as its result.
 * It clears the activity's stored account, sets the static user name to null, starts LoginActivity
 * and finishes every activity held by ActivityStack.
 */
package com.synoren.activity.shouyi;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ExpendLogoutOnCancelListener implements DialogInterface.OnCancelListener {

	final ToActCallback callback;
	
	ExpendLogoutOnCancelListener(ToActCallback to) {
		this.callback = to;
	}
	public void onCancel(DialogInterface paramDialogInterface) {
		callback.activity.accountStore.clear();
		
		// Null here, while ExpendLogoutCallback stores an empty string in the same field.
		MainFragementActivity.userName=null;
		
		Intent localIntent = new Intent();
		localIntent.setClass(callback.activity, LoginActivity.class);
		callback.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
