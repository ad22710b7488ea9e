/*
 * Swaps a hint string in and out of the nickname field. Gaining focus clears the field if it holds
 * exactly the hint, and sets the text to opaque black (-16777216, 0xFF000000 in ARGB). Losing
 * focus with an empty field writes the hint back in AppConstants.ORANGE_LIGHT. Any other text is
 * left as it is.
 */
package com.synoren.activity.more;

import android.view.View;

import com.common.config.AppConstants;

class NickNameFocusListener
		implements View.OnFocusChangeListener
{
	final NickNameActivity activity;

	NickNameFocusListener(NickNameActivity paramNickNameActivity)
	{
		this.activity = paramNickNameActivity;
	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean)
	{
		String str = this.activity.nickNameInput.getText().toString();
		if (paramBoolean)
		{
			if ((str.length() > 0) && (str.equals("请输入您的昵称")))
				this.activity.nickNameInput.setText("");
			this.activity.nickNameInput.setTextColor(-16777216);
		}
		else if (str.length() <= 0)
		{
			this.activity.nickNameInput.setText("请输入您的昵称");
			this.activity.nickNameInput.setTextColor(AppConstants.ORANGE_LIGHT);
		}
	}
}
