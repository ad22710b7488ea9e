/*
 * Copies the progress value that the activity's handler stores into the download notification's
 * remote views, posting itself again through the handler every 300 ms.
 */
package com.synoren.activity.more;

import com.synoren.activity.R;

class DownloadProgressRunnable implements Runnable {
    final MoreAboutActivity activity;

    DownloadProgressRunnable(MoreAboutActivity moreAboutActivity) {
        this.activity = moreAboutActivity;
    }

    // Refreshes the download notification, rescheduling itself until the download is nearly done.
    @Override
    public void run() {
        // Example: progress 45 shows 45% and schedules another run. Any value of 98 or more jumps
        // to 100% and posts nothing more, which ends the loop.
        if (this.activity.progress < 98) {
            this.activity.remoteViews.setProgressBar(R.id.notificationProgress, 100, this.activity.progress, false);
            this.activity.remoteViews.setTextViewText(R.id.notificationPercent, this.activity.progress + "%");
            // Reusing id 5555 updates the same notification instead of adding a new one.
            this.activity.notificationManager.notify(5555, this.activity.notification);
            this.activity.handler.postDelayed(this.activity.progressRunnable, 300);
            return;
        }
        this.activity.remoteViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
        this.activity.remoteViews.setTextViewText(R.id.notificationPercent, "100%");
        this.activity.notificationManager.notify(5555, this.activity.notification);
    }
}
