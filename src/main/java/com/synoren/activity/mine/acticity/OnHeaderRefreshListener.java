/*
 * Closes the avatar dialog and opens the system picker over external images. The chosen picture
 * comes back to MineAccountActivity's onActivityResult with request code 200, so that number must
 * match the code the activity checks there.
 */
package com.synoren.activity.mine.acticity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * The avatar dialog's album choice: a picture picked from the album answers request 200.
 */
class OnHeaderRefreshListener implements View.OnClickListener {
	final MineAccountActivity activity;
	final Dialog dialog;

	OnHeaderRefreshListener(MineAccountActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 200);
	}
}
