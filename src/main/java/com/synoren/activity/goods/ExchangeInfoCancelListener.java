/*
 * Handles cancelling the re-login dialog shown by ExchangeInfoHandler2: it clears stored data
 * through the camp activity's dao, resets the shared user name, starts LoginActivity and finishes
 * every activity tracked by ActivityStack.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

/**
 * 处理登录对话框消失后的行为
 */
class ExchangeInfoCancelListener implements DialogInterface.OnCancelListener {
    final ExchangeInfoHandler2 exchangeInfoHandler;

    ExchangeInfoCancelListener(ExchangeInfoHandler2 exchangeInfoHandler) {
        this.exchangeInfoHandler = exchangeInfoHandler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.exchangeInfoHandler.campActivity.dao.clear();
        // ExchangeInfoLoginCallback runs the same steps but sets userName to an empty string
        // instead of null.
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.exchangeInfoHandler.campActivity, LoginActivity.class);
        this.exchangeInfoHandler.campActivity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
