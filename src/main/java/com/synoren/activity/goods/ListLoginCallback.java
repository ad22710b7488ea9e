/*
 * Runs when the re-login dialog from ExchangeListHandler reports a result: it clears stored data
 * through the list activity's dao, sets the shared user name to an empty string, starts
 * LoginActivity and finishes all activities in ActivityStack. The code argument is not read.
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
class ListLoginCallback implements ResultCallback {
    final ExchangeListHandler handler;

    ListLoginCallback(ExchangeListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(String code) {
        handler.activity.dao.clear();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(handler.activity, LoginActivity.class);
        handler.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
