/*
 * Runs when the re-login dialog shown by ExchangeInfoHandler2 reports a result: it clears stored
 * data through the camp activity's dao, sets the shared user name to an empty string, starts
 * LoginActivity and finishes all activities in ActivityStack. The msgStatus argument is not read.
 */
package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

/**
 * 处理登录对话框点击后的行为
 */
class ExchangeInfoLoginCallback implements ResultCallback {
    final ExchangeInfoHandler2 exchangeInfoHandler;

    ExchangeInfoLoginCallback(ExchangeInfoHandler2 exchangeInfoHandler) {
        this.exchangeInfoHandler = exchangeInfoHandler;
    }

    @Override
    public void onResult(String msgStatus) {
        this.exchangeInfoHandler.campActivity.dao.clear();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(this.exchangeInfoHandler.campActivity, LoginActivity.class);
        this.exchangeInfoHandler.campActivity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
