/*
 * Retry handler for the sign-in dialog's error layout: each click reruns requestSignIn, which
 * shows the progress bar again.
 */
package com.synoren.activity.shouyi;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final SignInFragment owner;

	RetryClickListener(final SignInFragment parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(final View v) {
		owner.requestSignIn();
	}
}
