/*
 * Uploads the activity's temporary picture files on a background thread and reports back to the
 * activity. onPreExecute shows a progress dialog. doInBackground sends tempFiles with the user key
 * and the encrypted account through PictureUploader. onPostExecute dismisses the dialog, then
 * either deletes the files, records the reply and sends message 1 to the activity's handler, or
 * shows a failure toast.
 */
package com.synoren.activity.picturUpload;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.common.util.CryptoUtil;
import com.synoren.activity.picturUpload.util.PictureUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class UploadTask extends AsyncTask
{

	UploadTask(UploadPictureActivity uploadpictureactivity)
	{
		activity = uploadpictureactivity;

	}

	protected String upload(String as[])
	{
		Map map = new HashMap();
		map.put("userKey", activity.useKey);
		map.put("account", CryptoUtil.encrypt(activity.accountKey));
		return (new PictureUploader(activity)).upload(activity.tempFiles, map);
	}

	protected void onUploadFinished(String s)
	{
		activity.progressDialog.dismiss();
		// An empty reply counts as failure: the temp files are kept and the upload button is shown
		// again.
		if (!com.common.util.StringUtils.isEmpty(s))
		{
			if (!activity.tempFiles.isEmpty())
			{
				try
				{
					// A failure while deleting is swallowed, so the reply is still recorded and
					// the handler still notified.
					Iterator iterator = activity.tempFiles.iterator();
					while (iterator.hasNext())
					{
						File file = (File)iterator.next();
						file.delete();
					}
				}
				catch (Exception exception1) { }
			}
			// The trimmed reply is appended to picturePaths, so paths from successive uploads
			// accumulate.
			activity.picturePaths = (new StringBuilder(String.valueOf(activity.picturePaths))).append(s.trim()).toString();
			Message message = new Message();
			message.what = 1;
			activity.handler.sendMessage(message);
		} else
		{
			Toast.makeText(activity.getBaseContext(), "\u56FE\u7247\u4E0A\u4F20\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\uFF01", Toast.LENGTH_SHORT).show();
			// The upload button shows again, so the user can try again.
			activity.uploadButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Object doInBackground(Object aobj[])
	{
		return upload((String[])aobj);
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		onUploadFinished((String)obj);
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog is created here and dismissed in onUploadFinished; both run on the main
		// thread, before and after doInBackground.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("\u6B63\u5728\u63D0\u4EA4,\u8BF7\u7A0D\u5019...");
		activity.progressDialog.show();
	}

	final UploadPictureActivity activity;

}
