/*
 * Handles cancelling the re-login dialog, for example with the back key, the same way as its
 * result. It clears the stored account, sets the static user name to null, opens LoginActivity and
 * finishes every activity tracked by ActivityStack.
 */
package com.synoren.activity.shouyi;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ActiveListLogoutOnCancelListener implements DialogInterface.OnCancelListener {

	final ActiveListCallback callback;
	ActiveListLogoutOnCancelListener(ActiveListCallback activeListCallback) {
		this.callback = activeListCallback;
	}
	public void onCancel(DialogInterface paramDialogInterface) {
		this.callback.activity.accountStore.clear();
		// Null here, while the result callback stores an empty string.
		MainFragementActivity.userName=null;
		Intent localIntent = new Intent();
		localIntent.setClass(this.callback.activity, LoginActivity.class);
		this.callback.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
