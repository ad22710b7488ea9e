/*
 * Cancel path of the same dialog from ShAddressLoadCallback, so dismissing it by the back key or
 * an outside touch still logs out. The stored account is cleared, LoginActivity started and every
 * tracked activity finished.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ShAddressLoginExpiredOnCancelListener implements DialogInterface.OnCancelListener {

    ShAddressLoginExpiredOnCancelListener(ShAddressLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.activity.storageHelper.clearAccount();
        // This path leaves userName null instead of an empty string.
        MainFragementActivity.userName = null;

        Intent data = new Intent();
        data.setClass(callback.activity, LoginActivity.class);
        callback.activity.startActivity(data);
        ActivityStack.getInstance().finishAll();

    }

    private ShAddressLoadCallback callback;
}
