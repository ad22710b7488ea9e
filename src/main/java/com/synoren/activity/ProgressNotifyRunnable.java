/*
 * Self-reposting poller that copies MainFragementActivity.downloadProgress into the update
 * notification's progress bar and percent text. It runs until the download is treated as done.
 */
package com.synoren.activity;

import android.app.PendingIntent;

class ProgressNotifyRunnable implements Runnable {
    ProgressNotifyRunnable(MainFragementActivity activity,PendingIntent contentIntent) {
        this.activity = activity;
        this.contentIntent = contentIntent;
	}
	final MainFragementActivity activity;
	final PendingIntent contentIntent;
	@Override
	public void run() {
		// Below 98 it shows the raw percentage with no tap action and polls again in 300 ms. At 98
		// or more it shows 100%, attaches the install intent and stops. For example, 97 shows 97%
		// and repeats, while 98 shows 100%.
		if(activity.downloadProgress < 98) {
			activity.notificationView.setProgressBar(R.id.notificationProgress, 100, activity.downloadProgress, false);
			activity.notificationView.setTextViewText(R.id.notificationPercent, activity.downloadProgress + "%");
			activity.notification.contentIntent = null;
			// Reuses the same id, so each call replaces the single update notification rather than
			// adding another.
			activity.notificationManager.notify(5555, activity.notification);
		    activity.handler.postDelayed(activity.progressRunnable, 300);
		} else {
			activity.notificationView.setProgressBar(R.id.notificationProgress, 100, 100, false);
			activity.notificationView.setTextViewText(R.id.notificationPercent, "100%");
			activity.notification.contentIntent = contentIntent;		
			activity.notificationManager.notify(5555, activity.notification);
		}
	}
}
