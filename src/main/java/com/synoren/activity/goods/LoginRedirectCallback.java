/*
 * Confirm path of the re-login dialog opened by ExchangeInfoHandler. It ignores the message,
 * clears accountStore, sets userName to an empty string rather than null, starts LoginActivity and
 * then calls ActivityStack.finishAll.
 */
package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LoginRedirectCallback implements ResultCallback {

    final ExchangeInfoHandler handler;

    LoginRedirectCallback(ExchangeInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(String message) {
        handler.activity.accountStore.clear();
        MainFragementActivity.userName = "";
        Intent kIntent = new Intent();
        kIntent.setClass(handler.activity, LoginActivity.class);
        handler.activity.startActivity(kIntent);
        ActivityStack.getInstance().finishAll();
    }

}
