/*
 * Confirming the sign-in relogin dialog clears the stored login, blanks the shared user name and
 * opens LoginActivity. It then refreshes the home fragment and dismisses the sign-in dialog;
 * unlike the cancel path, it leaves the activity stack in place.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;

import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class SignInReloginCallback implements ResultCallback {
	final SignInResponseHandler owner;
	SignInReloginCallback(final SignInResponseHandler parent) {
		this.owner = parent;
	}
	@Override
	public void onResult(String result) {
		owner.owner.accountStore.clearUserLog();
		MainFragementActivity.userName = "";
		Intent intent = new Intent();
		intent.setClass(owner.owner.context, LoginActivity.class); 
		owner.owner.startActivity(intent);
		owner.owner.parent.refresh();
		owner.owner.dismiss();
	}
}
