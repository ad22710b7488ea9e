/*
 * Whatever string onResult receives, the user is logged out. The stored login is cleared,
 * MainFragementActivity.userName becomes an empty string, LoginActivity is started, and
 * ActivityStack's finishAll is called last.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCallback implements ResultCallback
{
	final AccountInfoCallback parent;

	LogoutCallback(AccountInfoCallback paramAccountInfoCallback)
	{
		this.parent = paramAccountInfoCallback;
	}

	@Override
	public void onResult(String paramString)
	{
		this.parent.activity.settingsStore.clearLogin();
		MainFragementActivity.userName = "";
		Intent localIntent = new Intent();
		localIntent.setClass(this.parent.activity, LoginActivity.class);
		this.parent.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
