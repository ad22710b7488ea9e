/*
 * Cancel listener that logs the user out when its dialog is cancelled. It reaches the exchange
 * activity through three parent links, clears the stored user log and sets the shared user name to
 * null. It then opens LoginActivity and finishes every activity in the ActivityStack.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutOnCancelListener implements DialogInterface.OnCancelListener {
    final GoodsExchangeSubmitJsonHandler parent;

    LogoutOnCancelListener(GoodsExchangeSubmitJsonHandler goodsExchangeSubmitJsonHandler) {
        parent = goodsExchangeSubmitJsonHandler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.parent.parent.activity.accountStore.clearUserLog();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(parent.parent.parent.activity, LoginActivity.class);
        parent.parent.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
