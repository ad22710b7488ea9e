/*
 * When run, clears MyAccountActivity's stored login and sets MainFragementActivity.userName to an
 * empty string. It then starts LoginActivity and calls ActivityStack's finishAll afterwards.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutRunnable implements Runnable
{
	final MyAccountActivity activity;

	LogoutRunnable(MyAccountActivity paramMyAccountActivity)
	{
		this.activity = paramMyAccountActivity;
	}

	@Override
	public void run()
	{
		this.activity.settingsStore.clearLogin();
		MainFragementActivity.userName = "";
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
