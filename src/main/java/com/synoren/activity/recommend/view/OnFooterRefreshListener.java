package com.synoren.activity.recommend.view;

import android.view.View;

/**
 * The sign-in dialog's back button: closes it and its result.
 */
class OnFooterRefreshListener implements View.OnClickListener {
	final SignInDialog dialog;

	OnFooterRefreshListener(SignInDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// alertDialog is set by SignInCallback after a msg 2 reply, so before then it may be null.
		if (dialog.alertDialog != null) {
			dialog.alertDialog.dismiss();
		}
	}
}
