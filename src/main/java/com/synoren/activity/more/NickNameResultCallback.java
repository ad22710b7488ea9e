/*
 * When onResult receives "4", the current nickname input is returned as "nname" with result code 1
 * and NickNameActivity finishes. Unlike NickNameConfirmListener, this path does not check
 * nickNameSaved.
 */
package com.synoren.activity.more;

import android.content.Intent;

class NickNameResultCallback implements com.common.util.ResultCallback
{
	final NickNameActivity activity;

	NickNameResultCallback(NickNameActivity paramNickNameActivity)
	{
		this.activity = paramNickNameActivity;
	}

	@Override
	public void onResult(String paramString)
	{
		if (paramString.equals("4"))
		{
			Intent localIntent = new Intent();
			localIntent.putExtra("nname", this.activity.nickNameInput.getText().toString());
			this.activity.setResult(1, localIntent);
			this.activity.finish();
		}
	}
}
