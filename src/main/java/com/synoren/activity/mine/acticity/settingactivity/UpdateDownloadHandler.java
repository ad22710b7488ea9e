/*
 * Turns the result code of a version check into feedback on MoreAboutActivity. For a newer version
 * it builds both confirmation dialogs and then opens the update dialog; for any other code it
 * shows a short toast.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * CheckVersionThread's answer for MoreAboutActivity: -2 a newer version (the update dialog, with
 * the download and cancel confirmations behind it), -4 already the latest, -1 the check failed.
 */
class UpdateDownloadHandler extends Handler {
	final MoreAboutActivity activity;

	UpdateDownloadHandler(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Both confirmation dialogs get their type, text and content view before showUpdateDialog
		// runs, so each is already built when the user picks download or not-now.
		case -2:
			activity.firstDialog.setType(7);
			activity.firstDialog.setMsgText("确定下载新版本吗？");
			activity.firstDialog.setContentView();
			activity.secondDialog.setType(7);
			activity.secondDialog.setMsgText("确定暂不更新吗？");
			activity.secondDialog.setContentView();
			activity.showUpdateDialog();
			break;
		case -4:
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		// Every code other than -2 and -4, not only -1, falls through to the failure toast.
		default:
			Toast.makeText(activity, "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
