/*
 * Result callback for the "logged in on another device" dialog from GoodsDetailJsonHandler. It
 * ignores the result and logs out: it clears the login through appStore, nulls the static user
 * name, starts LoginActivity, then finishes every activity in ActivityStack.
 */
package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class GoodsDetailLoginCallback implements ResultCallback {
    final GoodsDetailJsonHandler parent;

    GoodsDetailLoginCallback(GoodsDetailJsonHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String result) {
        this.parent.activity.appStore.clearLogin();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.parent.activity, LoginActivity.class);
        this.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
