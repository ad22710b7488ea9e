/*
 * Cancelling the dialog logs the user out the same way LogoutCallback does, except that
 * MainFragementActivity.userName is set to null rather than an empty string. Code that reads
 * userName must therefore handle both values.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCancelListener implements DialogInterface.OnCancelListener
{
	final AccountInfoCallback parent;

	LogoutCancelListener(AccountInfoCallback paramAccountInfoCallback)
	{
		this.parent = paramAccountInfoCallback;
	}

	@Override
	public void onCancel(DialogInterface paramDialogInterface)
	{
		this.parent.activity.settingsStore.clearLogin();
		MainFragementActivity.userName = null;
		Intent localIntent = new Intent();
		localIntent.setClass(this.parent.activity, LoginActivity.class);
		this.parent.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
