/*
 * Copies download progress into MoreAboutActivity.downloadState and reacts to the download's end.
 * On success or failure it cancels the notification keyed by the app name's string id; success
 * then offers to install, failure shows a toast.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.os.Handler;

import com.synoren.activity.R;
import android.os.Message;
import android.widget.Toast;

/**
 * UpdateAsyncTask's progress for MoreAboutActivity: a percentage, -5 done (the notification goes
 * and the install dialog shows), -3 failed.
 */
class UpdateMainHandler extends Handler {
	final MoreAboutActivity activity;

	UpdateMainHandler(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Non-negative codes are progress percentages and are stored as they arrive. Negative
		// codes are outcomes; any negative code other than -5 or -3 changes nothing.
		if (msg.what >= 0) {
			activity.downloadState = msg.what;
		} else if (msg.what == -5) {
			// Forcing 100 marks the download finished even when the last progress message reported
			// less.
			activity.downloadState = 100;
			activity.notificationManager.cancel(R.string.app_name);
			activity.thirdDialog.setType(7);
			activity.thirdDialog.setMsgText("新版本已下载，是否安装？");
			activity.thirdDialog.setContentView();
			activity.thirdDialog.show();
		} else if (msg.what == -3) {
			// The failure code is kept in downloadState, where it stays negative, unlike any
			// progress value.
			activity.downloadState = -3;
			activity.notificationManager.cancel(R.string.app_name);
			Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
