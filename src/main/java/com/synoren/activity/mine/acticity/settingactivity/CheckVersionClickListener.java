/*
 * Checks the network first, then starts a CheckVersionThread that shares a new VersionInfo with
 * the activity and posts to the activity's downloadHandler.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import android.view.View;
import android.widget.Toast;

import com.common.util.CheckVersionThread;
import com.common.util.VersionInfo;

/**
 * The version row of MoreAboutActivity: checks the server's update XML on a CheckVersionThread,
 * whose answer goes to the activity's downloadHandler.
 */
class CheckVersionClickListener implements View.OnClickListener {
	final MoreAboutActivity activity;

	CheckVersionClickListener(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.internetUtil.isConnectingToInternet()) {
			Toast.makeText(activity, "连接网络失败，请检查你的网络！", Toast.LENGTH_SHORT).show();
			return;
		}
		// A fresh VersionInfo is stored on the activity for each tap, and the same object goes to
		// the thread, so both refer to the current check.
		activity.updateInfo = new VersionInfo();
		CheckVersionThread check = new CheckVersionThread(activity, activity.updateInfo);
		// The handler is set before start, so the thread already has its target when it runs.
		check.setMainHandler(activity.downloadHandler);
		check.start();
	}
}
