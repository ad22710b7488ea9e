/*
 * Each run copies downloadState into the notification's percent text and progress bar and posts
 * the notification again under the app_name id. It then schedules itself on mainHandler after 300
 * ms.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import com.synoren.activity.R;

/**
 * Shows MoreAboutActivity's download progress in its notification every 300 ms until the
 * download ends or fails.
 */
class DownloadProgressRunnable implements Runnable {
	final MoreAboutActivity activity;

	DownloadProgressRunnable(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A negative state or one of 100 or more stops the loop without drawing; a state of 42
		// draws "42%" and repeats.
		if (activity.downloadState < 0 || activity.downloadState >= 100) {
			return;
		}
		activity.remoteViews.setTextViewText(R.id.notificationPercent, activity.downloadState + "%");
		activity.remoteViews.setProgressBar(R.id.notificationProgress, 100, activity.downloadState, false);
		activity.notificationManager.notify(R.string.app_name, activity.notification);
		activity.mainHandler.postDelayed(this, 300);
	}
}
