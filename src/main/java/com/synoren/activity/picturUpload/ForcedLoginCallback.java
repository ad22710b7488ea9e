/*
 * Handles confirmation of the dialog shown when the server reports the account signed in
 * elsewhere. It clears taskApi, nulls static userName, opens LoginActivity and calls
 * ActivityStack.exitApp.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

/**
 * 登录
 */
class ForcedLoginCallback implements ResultCallback {

    ForcedLoginCallback(UploadResponseHandler handler) {
        super();
        this.responseHandler = handler;
    }

    @Override
    public void onResult(String paramString) {
        // Session state is cleared before the login screen starts, so userName no longer holds
        // this account.
        responseHandler.handler.activity.taskApi.clear();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(responseHandler.handler.activity,
                LoginActivity.class);
        responseHandler.handler.activity.startActivity(intent);
        ActivityStack.getInstance().exitApp();
    }

    final UploadResponseHandler responseHandler;
}
