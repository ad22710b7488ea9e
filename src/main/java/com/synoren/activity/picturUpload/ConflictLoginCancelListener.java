/*
 * Performs the same logout as ConflictLoginCallback when the conflict dialog is cancelled instead,
 * which includes a touch outside it since the dialog allows that, so either way out of the dialog
 * ends on LoginActivity with the session cleared.
 */
package com.synoren.activity.picturUpload;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ConflictLoginCancelListener implements android.content.DialogInterface.OnCancelListener
{

	ConflictLoginCancelListener(UploadListCallback uploadlistcallback)
	{
		activity = uploadlistcallback;

	}

	@Override
	public void onCancel(DialogInterface dialoginterface)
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
