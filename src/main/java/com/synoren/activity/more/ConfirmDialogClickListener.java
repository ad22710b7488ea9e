/*
 * Confirms an update: a click starts the download from the current VersionInfo's URL, then cancels
 * the dialog.
 */
package com.synoren.activity.more;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final MoreAboutActivity activity;
    final AlertDialog alertDialog;

    ConfirmDialogClickListener(MoreAboutActivity moreAboutActivity, AlertDialog alertDialog) {
        this.activity = moreAboutActivity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View arg0) {
        // Depends on an earlier update check having set versionInfo; if it is null, getUrl throws
        // here.
        this.activity.startDownload(this.activity.versionInfo.getUrl());
        this.alertDialog.cancel();
    }
}
