/*
 * Closes the update dialog after writing updateInfo's version into the record keyed "-1000".
 * LoginUpdateHandler reads that same record to decide whether to show the dialog.
 */
package com.synoren.activity.account;

import android.app.AlertDialog;
import android.view.View;

class UpdateRetryClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;
    final AlertDialog dialog;

    UpdateRetryClickListener(LoginActivity loginactivity, AlertDialog alertdialog) {
        super();
        loginActivity = loginactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        loginActivity.secondaryAccountStore.insertRecord("-1000", loginActivity.updateInfo.getVersion(), 0, 0F);
        dialog.cancel();
    }
}
