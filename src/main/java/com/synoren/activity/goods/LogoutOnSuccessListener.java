/*
 * Result callback that runs the same logout as LogoutOnCancelListener but sets the shared user
 * name to an empty string instead of null. A check against null and a check against empty
 * therefore see different states, depending on which path logged out.
 */
package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutOnSuccessListener implements ResultCallback {
    final GoodsExchangeSubmitJsonHandler parent;

    LogoutOnSuccessListener(GoodsExchangeSubmitJsonHandler goodsExchangeSubmitJsonHandler) {
        parent = goodsExchangeSubmitJsonHandler;
    }

    @Override
    public void onResult(String result) {
        parent.parent.parent.activity.accountStore.clearUserLog();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(parent.parent.parent.activity, LoginActivity.class);
        parent.parent.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
