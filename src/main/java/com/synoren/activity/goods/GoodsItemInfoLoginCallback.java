/*
 * Result callback for the re-login dialog from GoodsItemInfoJsonHandler. Ignoring the result, it
 * clears the login through the activity's authHelper, sets the static user name to an empty
 * string, starts LoginActivity and finishes every activity in ActivityStack.
 */
package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class GoodsItemInfoLoginCallback implements ResultCallback {
    final GoodsItemInfoJsonHandler parent;

    GoodsItemInfoLoginCallback(GoodsItemInfoJsonHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String result) {
        this.parent.activity.authHelper.clearLogin();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(this.parent.activity, LoginActivity.class);
        this.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
