/*
 * Logs the user out once the abnormal-account result dialog reports back: it clears the task API
 * session, nulls the static MainFragementActivity.userName, starts LoginActivity with the activity
 * as context and then finishes all activities tracked by ActivityStack.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class AbnormalLoginCallback implements ResultCallback
{

	AbnormalLoginCallback(UploadListCallback uploadlistcallback)
	{
		activity = uploadlistcallback;

	}

	@Override
	public void onResult(String s)
	{
		activity.activity.taskApi.clearSession();
		MainFragementActivity.userName = null;
		Intent intent = new Intent();
		intent.setClass(activity.activity, LoginActivity.class);
		activity.activity.startActivity(intent);
		ActivityStack.getInstance().finishAll();
	}

	final UploadListCallback activity;

}
