package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

/**
 * Confirm path of the re-login dialog after a submit. It clears dao, sets userName to an
 * empty string, opens LoginActivity and finishes every stacked activity.
 */
class ExchangeLoginRedirectCallback implements ResultCallback {

    final ExchangeResultHandler resultHandler;

    ExchangeLoginRedirectCallback(ExchangeResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onResult(String msg) {
        resultHandler.confirmListener.clickListener.activity.dao.clear();
        MainFragementActivity.userName = "";
        Intent kIntent = new Intent();
        kIntent.setClass(resultHandler.confirmListener.clickListener.activity, LoginActivity.class);
        resultHandler.confirmListener.clickListener.activity.startActivity(kIntent);
        ActivityStack.getInstance().finishAll();
    }
}
