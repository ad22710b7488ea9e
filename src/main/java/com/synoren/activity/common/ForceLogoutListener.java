package com.synoren.activity.common;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ForceLogoutListener implements ResultCallback {
    final LoginResponseCallback loginResponse;

    ForceLogoutListener(LoginResponseCallback loginResponse) {
        this.loginResponse = loginResponse;
    }

    public void onResult(final String name) { // 重新登录
        loginResponse.activity.accountStore.clearUserLog();
        MainFragementActivity.userName = "";

        final Intent myintent = new Intent();
        myintent.setClass(loginResponse.activity, LoginActivity.class);
        loginResponse.activity.startActivity(myintent);
        ActivityStack.getInstance().finishAll();


    }
}
