package com.synoren.activity.common;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCallback implements ResultCallback {
    final InviteCallback callback;

    LogoutCallback(InviteCallback inviteCallback) {
        this.callback = inviteCallback;
    }

    @Override
    public void onResult(String str) {
        callback.activity.accountStore.clearUserLog();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(callback.activity, LoginActivity.class);
        callback.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
