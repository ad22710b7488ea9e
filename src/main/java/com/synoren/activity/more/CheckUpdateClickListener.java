/*
 * Starts an update check on click, so its results arrive as messages on the activity's handler.
 */
package com.synoren.activity.more;

import android.view.View;

import com.common.util.UpdateChecker;
import com.common.util.VersionInfo;

class CheckUpdateClickListener implements View.OnClickListener {
    final MoreAboutActivity activity;

    CheckUpdateClickListener(MoreAboutActivity moreAboutActivity) {
        this.activity = moreAboutActivity;
    }

    @Override
    public void onClick(View v) {
        // A fresh VersionInfo on every click replaces the one that the confirm and send dialogs
        // later read through the activity.
        this.activity.versionInfo = new VersionInfo();
        UpdateChecker checker = new UpdateChecker(this.activity, this.activity.versionInfo);
        checker.setResultHandler(this.activity.handler);
        checker.start();
    }
}
