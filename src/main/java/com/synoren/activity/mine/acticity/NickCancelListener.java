/*
 * Only closes the nickname dialog; the field is never read, so nothing is sent and the nickname
 * stays unchanged.
 */
package com.synoren.activity.mine.acticity;

import android.app.Dialog;
import android.view.View;

/**
 * The nickname dialog's cancel.
 */
class NickCancelListener implements View.OnClickListener {
	final MineAccountActivity activity;
	final Dialog dialog;

	NickCancelListener(MineAccountActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
