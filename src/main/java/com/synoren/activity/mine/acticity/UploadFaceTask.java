/*
 * Runs the avatar upload in steps across threads. onPreExecute puts a new progress dialog in the
 * activity's progressDialog on the main thread. doInBackground reads the whole file at params[0]
 * into memory and Base64-encodes it. onPostExecute hands the text to uiHandler as message 0. On
 * success the dialog stays open, so UpdateInfoCallback closes it when the reply arrives.
 */
package com.synoren.activity.mine.acticity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;

import com.synoren.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads MineAccountActivity's cropped avatar: the file (params[0]) is read and encoded off the
 * main thread, then handed to the activity's handler, which sends it with act=update.
 */
class UploadFaceTask extends AsyncTask<String, Void, String> {
	final MineAccountActivity activity;

	UploadFaceTask(MineAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("正在上传头像...");
		activity.progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try (InputStream in = new FileInputStream(params[0])) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// NO_WRAP keeps the text on one line, without the line breaks DEFAULT inserts every 76
			// characters.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			// null tells onPostExecute that reading failed.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String face) {
		if (face == null) {
			// On failure the dialog is closed here, because no request will be sent to close it
			// later.
			activity.progressDialog.dismiss();
			ToastUtils.show(activity, "头像上传失败，请重试！");
		} else {
			activity.uiHandler.obtainMessage(0, face).sendToTarget();
		}
	}
}
