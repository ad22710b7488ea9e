/*
 * Each tap calls signIn on the same dialog once more.
 */
package com.synoren.activity.recommend.view;

import android.view.View;

/**
 * The sign-in dialog's network error layer: signs in again.
 */
class OnHeaderRefreshListener implements View.OnClickListener {
	final SignInDialog dialog;

	OnHeaderRefreshListener(SignInDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.signIn();
	}
}
