package com.synoren.activity.common;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ForceLogoutCancelListener implements DialogInterface.OnCancelListener {
    final LoginResponseCallback loginResponse;

    ForceLogoutCancelListener(LoginResponseCallback loginResponse) {
        this.loginResponse = loginResponse;
    }

    public void onCancel(DialogInterface dialog) { // 重新登录
        loginResponse.activity.accountStore.clearUserLog();
        MainFragementActivity.userName = null;

        final Intent myintent = new Intent();
        myintent.setClass(loginResponse.activity, LoginActivity.class);
        loginResponse.activity.startActivity(myintent);
        ActivityStack.getInstance().finishAll();


    }
}
