/*
 * Handles cancelling the re-login dialog shown by ExchangeListHandler: it clears stored data
 * through the list activity's dao, sets the shared user name to null, starts LoginActivity and
 * finishes every activity in ActivityStack. ListLoginCallback does the same but sets an empty
 * name.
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
class ListCancelListener implements DialogInterface.OnCancelListener {
    final ExchangeListHandler handler;

    ListCancelListener(ExchangeListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.activity.dao.clear();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(handler.activity, LoginActivity.class);
        handler.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
