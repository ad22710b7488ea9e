/*
 * Cancel path of the signed-in-elsewhere dialog; it repeats ForcedLoginCallback's steps so the
 * user reaches login whether the dialog is confirmed or cancelled.
 */
package com.synoren.activity.picturUpload;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ForcedLoginCancelListener implements DialogInterface.OnCancelListener {

    ForcedLoginCancelListener(UploadResponseHandler handler) {
        super();
        this.responseHandler = handler;
    }

    @Override
    public void onCancel(DialogInterface paramDialogInterface) {
        responseHandler.handler.activity.taskApi.clear();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(responseHandler.handler.activity,
                LoginActivity.class);
        responseHandler.handler.activity.startActivity(intent);
        // exitApp is called after startActivity, so the login intent has already been issued.
        ActivityStack.getInstance().exitApp();
    }

    final UploadResponseHandler responseHandler;
}
