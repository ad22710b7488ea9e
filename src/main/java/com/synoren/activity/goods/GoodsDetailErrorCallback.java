/*
 * Result callback for the account-error dialog built by GoodsDetailJsonHandler. Whatever result
 * string it gets, it logs the user out: it clears the stored login through the activity's
 * appStore, nulls the static user name, starts LoginActivity and finishes every activity held by
 * ActivityStack.
 */
package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class GoodsDetailErrorCallback implements ResultCallback {
    final GoodsDetailJsonHandler parent;

    GoodsDetailErrorCallback(GoodsDetailJsonHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String result) {
        this.parent.activity.appStore.clearLogin();
        // userName is a static field, so clearing it here affects every screen that reads
        // MainFragementActivity.userName.
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.parent.activity, LoginActivity.class);
        this.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
