/*
 * Logs the user out when the result dialog reports a result. It clears the stored account, blanks
 * the shared user name, opens the login screen and finishes the activities held by ActivityStack.
 * The string passed to onResult is not used.
 */
package com.synoren.activity.account;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;

class LoginRedirectCallback implements ResultCallback{

	final PwdResetResponseHandler owner;

	LoginRedirectCallback(PwdResetResponseHandler owner){
		this.owner = owner;
	}

	@Override
	public void onResult(String s) {
		owner.activity.cryptoHelper.clearAccount();
		MainFragementActivity.userName = "";
		Intent intent = new Intent();
		intent.setClass(owner.activity, LoginActivity.class);
		owner.activity.startActivity(intent);
		ActivityStack.getInstance().finishAll();
	}
}
