/*
 * Closes the password-change screen when its back view is clicked, without saving or checking
 * anything.
 */
package com.synoren.activity.account;

import android.view.View;

class PwdResetBackListener implements View.OnClickListener{

	final PwdResetActivity activity;

	PwdResetBackListener(PwdResetActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
