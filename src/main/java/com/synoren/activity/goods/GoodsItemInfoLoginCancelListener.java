/*
 * Cancel listener for the re-login dialog from GoodsItemInfoJsonHandler. Cancelling, including by
 * touching outside the dialog, clears the login through authHelper, sets the static user name to
 * null, starts LoginActivity and finishes every activity held by ActivityStack.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class GoodsItemInfoLoginCancelListener implements DialogInterface.OnCancelListener {
    final GoodsItemInfoJsonHandler parent;

    GoodsItemInfoLoginCancelListener(GoodsItemInfoJsonHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.parent.activity.authHelper.clearLogin();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.parent.activity, LoginActivity.class);
        this.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
