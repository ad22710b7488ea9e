/*
 * Messages whose what is not 0 are ignored. For 0, obj must be a String, which is passed with the
 * face row's view id to updateInfo.
 */
package com.synoren.activity.mine.acticity;

import android.os.Handler;
import android.os.Message;

import com.synoren.activity.R;

/**
 * MineAccountActivity's main-thread handler: message 0 carries the encoded avatar UploadFaceTask
 * made, which goes to the server as the new face.
 */
class AccountHandler extends Handler {
	final MineAccountActivity activity;

	AccountHandler(MineAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.updateInfo(R.id.mine_account_face_lly, (String) msg.obj);
		}
	}
}
