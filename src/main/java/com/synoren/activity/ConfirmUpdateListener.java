/*
 * Confirm handler for the custom update dialog: it starts downloading the offered APK and closes
 * the dialog.
 */
package com.synoren.activity;

import android.app.AlertDialog;
import android.view.View;

class ConfirmUpdateListener implements View.OnClickListener {
    ConfirmUpdateListener(MainFragementActivity activity,AlertDialog dialog) {
        this.activity = activity; 
        this.dialog = dialog;
	}
	final MainFragementActivity activity;
	final AlertDialog dialog;
	
	@Override
	public void onClick(View v) {
		// The URL comes from the VersionInfo that UpdateChecker was given; from here on, progress
		// shows in the notification.
		activity.downloadUpdate(
				activity.updateInfo.getUrl());
		dialog.dismiss();
	}
}
