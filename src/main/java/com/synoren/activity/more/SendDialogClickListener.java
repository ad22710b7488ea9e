/*
 * On click, inserts a record through a new AdDao built with 2 and the base context, then cancels
 * the dialog. The record holds "-1000", the checked version, 0 and 0.0f.
 */
package com.synoren.activity.more;

import android.app.AlertDialog;
import android.view.View;

import com.common.db.AdDao;

class SendDialogClickListener implements View.OnClickListener {
    final MoreAboutActivity activity;
    final AlertDialog dialog;

    SendDialogClickListener(MoreAboutActivity moreAboutActivity, AlertDialog alertDialog) {
        this.activity = moreAboutActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Reads versionInfo set by the last update check; if none has run, this throws before the
        // dialog is cancelled.
        new AdDao(2, this.activity.getBaseContext()).insertRecord("-1000", this.activity.versionInfo.getVersion(), 0, 0.0f);
        this.dialog.cancel();
    }
}
