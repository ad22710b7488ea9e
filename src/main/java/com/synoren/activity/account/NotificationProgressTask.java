/*
 * Refreshes the download notification from LoginActivity.downloadProgress, which
 * LoginUpdateHandler updates. Below 98 it shows the percentage and reposts
 * loginActivity.progressRunnable on updateHandler after 300 ms. From 98 on it shows completion and
 * stops reposting.
 */
package com.synoren.activity.account;

import android.app.PendingIntent;

import com.synoren.activity.R;

class NotificationProgressTask implements Runnable {
    final LoginActivity loginActivity;
    final PendingIntent pendingIntent;

    NotificationProgressTask(LoginActivity loginactivity, PendingIntent pendingintent) {
        super();
        loginActivity = loginactivity;
        pendingIntent = pendingintent;

    }

    @Override
    public void run() {
        // Example: progress 97 shows "97%" and polls again, while 98 is drawn as 100% with the
        // completed title.
        if (loginActivity.downloadProgress < 98) {
            loginActivity.remoteViews.setTextViewText(R.id.notificationTitle, "正在下载...");
            loginActivity.remoteViews.setProgressBar(R.id.notificationProgress, 100, loginActivity.downloadProgress, false);
            loginActivity.remoteViews.setTextViewText(R.id.notificationPercent, loginActivity.downloadProgress + "%");
            // With no content intent, tapping the notification does nothing until the download has
            // finished.
            loginActivity.notification.contentIntent = null;
            loginActivity.notificationManager.notify(5555, loginActivity.notification);
            loginActivity.updateHandler.postDelayed(loginActivity.progressRunnable, 300);
        } else {
            loginActivity.remoteViews.setTextViewText(R.id.notificationTitle, "下载完成");
            loginActivity.remoteViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
            loginActivity.remoteViews.setTextViewText(R.id.notificationPercent, 100 + "%");
            // The pending intent is attached only in the completed state. Both branches notify
            // with the same id, so the one notification is replaced rather than duplicated.
            loginActivity.notification.contentIntent = pendingIntent;
            loginActivity.notificationManager.notify(5555, loginActivity.notification);
        }
    }
}
