/*
 * Runs when the re-login dialog delivers a result. It clears the stored account, sets the static
 * user name to an empty string, starts LoginActivity and then finishes every activity tracked by
 * ActivityStack.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ActiveListLogoutCallback implements ResultCallback {

	final ActiveListCallback callback;
	ActiveListLogoutCallback(ActiveListCallback activeListCallback) {
		this.callback = activeListCallback;
	}
	@Override
	public void onResult(String paramString) {
		this.callback.activity.accountStore.clear();
		// Empty string here, whereas the cancel listener sets the same field to null.
		MainFragementActivity.userName="";
		Intent localIntent = new Intent();
		localIntent.setClass(this.callback.activity, LoginActivity.class);
		this.callback.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
