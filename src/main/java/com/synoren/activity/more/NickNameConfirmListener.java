/*
 * A click finishes NickNameActivity with result code 1. The typed nickname goes in "nname" only
 * when nickNameSaved is set; otherwise the Intent has no extras.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class NickNameConfirmListener implements View.OnClickListener
{
	final NickNameActivity activity;

	NickNameConfirmListener(NickNameActivity paramNickNameActivity)
	{
		this.activity = paramNickNameActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		if (this.activity.nickNameSaved)
			localIntent.putExtra("nname", this.activity.nickNameInput.getText().toString());
		this.activity.setResult(1, localIntent);
		this.activity.finish();
	}
}
