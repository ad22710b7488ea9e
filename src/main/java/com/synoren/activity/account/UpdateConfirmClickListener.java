/*
 * Confirm button of the update dialog: it calls downloadUpdate with the URL from
 * LoginActivity.updateInfo, then cancels the dialog.
 */
package com.synoren.activity.account;

import android.app.AlertDialog;
import android.view.View;

class UpdateConfirmClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;
    final AlertDialog dialog;

    UpdateConfirmClickListener(LoginActivity loginactivity, AlertDialog alertdialog) {
        super();
        loginActivity = loginactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        // updateInfo must already be set, because it is read without a null check.
        loginActivity.downloadUpdate(loginActivity.updateInfo.getUrl());
        dialog.cancel();
    }
}
