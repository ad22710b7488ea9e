/*
 * Cancel path of the re-login dialog opened by ExchangeInfoHandler. It clears the activity's
 * accountStore, sets userName to null, starts LoginActivity and then calls
 * ActivityStack.finishAll. LoginRedirectCallback does the same on confirm but sets userName to an
 * empty string.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LoginCancelListener implements DialogInterface.OnCancelListener {

    final ExchangeInfoHandler handler;

    LoginCancelListener(ExchangeInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        handler.activity.accountStore.clear();
        MainFragementActivity.userName = null;
        Intent kIntent = new Intent();
        kIntent.setClass(handler.activity, LoginActivity.class);
        handler.activity.startActivity(kIntent);
        ActivityStack.getInstance().finishAll();
    }
}
