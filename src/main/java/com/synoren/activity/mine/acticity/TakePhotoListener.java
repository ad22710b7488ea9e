/*
 * Closes the avatar dialog and starts the camera with an output file in ImageUtils' camera
 * directory, so the photo is written to that file instead of returned in the result intent. The
 * result reaches the activity with request code 100.
 */
package com.synoren.activity.mine.acticity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.synoren.activity.mine.utils.ImageUtils;
import com.synoren.util.ToastUtils;

import java.io.File;

/**
 * The avatar dialog's camera choice: the camera writes its photo to ImageUtils' camera file and
 * answers request 100.
 */
class TakePhotoListener implements View.OnClickListener {
	final MineAccountActivity activity;
	final Dialog dialog;

	TakePhotoListener(MineAccountActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		File dir = ImageUtils.getCameraDir();
		// A null directory stops here with a toast asking for an SD card, and the camera is not
		// opened.
		if (dir == null) {
			ToastUtils.show(activity, "请插入SD卡后再拍照！");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, ImageUtils.getCameraFileName())));
		activity.startActivityForResult(intent, 100);
	}
}
