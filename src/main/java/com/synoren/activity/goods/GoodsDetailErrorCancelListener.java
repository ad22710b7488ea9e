/*
 * Cancel listener for the account-error dialog from GoodsDetailJsonHandler. That dialog may be
 * cancelled by touching outside it, and cancelling logs out exactly as tapping does: the stored
 * login is cleared, the static user name is nulled, LoginActivity is started and every activity
 * held by ActivityStack is finished.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class GoodsDetailErrorCancelListener implements DialogInterface.OnCancelListener {
    final GoodsDetailJsonHandler parent;

    GoodsDetailErrorCancelListener(GoodsDetailJsonHandler parent) {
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
