/*
 * Runs when the re-login dialog from CancelExchangeHandler reports a result: it clears the stored
 * login data, sets the shared user name to an empty string, opens LoginActivity and finishes all
 * activities in ActivityStack. The code argument is not read.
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
class CancelLoginCallback implements ResultCallback {
    final CancelExchangeHandler handler;

    CancelLoginCallback(CancelExchangeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(String code) {
        this.handler.parent.parent.activity.authHelper.clear();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(this.handler.parent.parent.activity, LoginActivity.class);
        this.handler.parent.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
