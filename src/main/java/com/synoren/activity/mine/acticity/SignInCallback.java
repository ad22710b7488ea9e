/*
 * Only dismisses the avatar dialog it was given; no picture is requested and MineAccountActivity
 * is not touched.
 */
package com.synoren.activity.mine.acticity;

import android.app.Dialog;
import android.view.View;

/**
 * The avatar dialog's cancel.
 */
class SignInCallback implements View.OnClickListener {
	final MineAccountActivity activity;
	final Dialog dialog;

	SignInCallback(MineAccountActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
