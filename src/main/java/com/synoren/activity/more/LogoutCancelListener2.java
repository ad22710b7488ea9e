/*
 * On cancel, clears the login through NickNameActivity's storageHelper, then starts LoginActivity
 * and calls ActivityStack's finishAll. MainFragementActivity.userName is set to null here, while
 * LogoutCallback2 sets it to an empty string.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCancelListener2 implements DialogInterface.OnCancelListener
{
	final NickNameActivity activity;

	LogoutCancelListener2(NickNameActivity paramNickNameActivity)
	{
		this.activity = paramNickNameActivity;
	}

	@Override
	public void onCancel(DialogInterface paramDialogInterface)
	{
		this.activity.storageHelper.clearLogin();
		MainFragementActivity.userName = null;
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
