/*
 * On any result string, NickNameActivity's storageHelper clears the stored login and
 * MainFragementActivity.userName is set to an empty string. LoginActivity is then started before
 * ActivityStack's finishAll is called.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCallback2 implements ResultCallback
{
	final NickNameActivity activity;

	LogoutCallback2(NickNameActivity paramNickNameActivity)
	{
		this.activity = paramNickNameActivity;
	}

	@Override
	public void onResult(String paramString)
	{
		this.activity.storageHelper.clearLogin();
		MainFragementActivity.userName = "";
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(localIntent);
		ActivityStack.getInstance().finishAll();
	}
}
