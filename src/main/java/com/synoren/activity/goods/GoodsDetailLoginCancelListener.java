/*
 * Cancel listener for the "logged in on another device" dialog from GoodsDetailJsonHandler.
 * Cancelling, including by touching outside the dialog, runs the same logout as tapping: the login
 * is cleared through appStore, the static user name is nulled, LoginActivity is started and all
 * activities in ActivityStack are finished.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class GoodsDetailLoginCancelListener implements DialogInterface.OnCancelListener {
    final GoodsDetailJsonHandler parent;

    GoodsDetailLoginCancelListener(GoodsDetailJsonHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.parent.activity.appStore.clearLogin();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.parent.activity, LoginActivity.class);
        this.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
