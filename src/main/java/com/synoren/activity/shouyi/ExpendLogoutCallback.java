/*
 * Runs when the re-login dialog raised from ToActCallback delivers a result. It clears that
 * activity's stored account, sets the static user name to an empty string, opens LoginActivity and
 * finishes every activity tracked by ActivityStack.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ExpendLogoutCallback implements ResultCallback{
	final ToActCallback callback;
	
	ExpendLogoutCallback(ToActCallback to) {
		this.callback = to;
	}
	@Override
	public void onResult(String paramString) {
		callback.activity.accountStore.clear();
		
		// An empty string here, while ExpendLogoutOnCancelListener sets this field to null.
		MainFragementActivity.userName="";
		
		Intent localIntent = new Intent();
		localIntent.setClass(callback.activity, LoginActivity.class);
		callback.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
