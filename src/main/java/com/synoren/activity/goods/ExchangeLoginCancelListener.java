/*
 * Cancel path of the re-login dialog shown after an exchange submit. It clears dao, sets userName
 * to null (the confirm path sets an empty string), starts LoginActivity and then calls
 * ActivityStack.finishAll.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ExchangeLoginCancelListener implements DialogInterface.OnCancelListener {

    final ExchangeResultHandler resultHandler;

    ExchangeLoginCancelListener(ExchangeResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The activity is reached through the chain of result handler, confirm listener and submit
        // listener.
        resultHandler.confirmListener.clickListener.activity.dao.clear();
        MainFragementActivity.userName = null;
        Intent kIntent = new Intent();
        kIntent.setClass(resultHandler.confirmListener.clickListener.activity, LoginActivity.class);
        resultHandler.confirmListener.clickListener.activity.startActivity(kIntent);
        ActivityStack.getInstance().finishAll();
    }
}
