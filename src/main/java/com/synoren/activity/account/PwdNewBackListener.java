/*
 * Closes the new-password screen when its back view is clicked; nothing is saved or checked first.
 */
package com.synoren.activity.account;

import android.view.View;

class PwdNewBackListener implements View.OnClickListener{

	final PwdNewActivity activity;

	PwdNewBackListener(PwdNewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
