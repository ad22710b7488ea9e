/*
 * Performs the same logout as ShAddressLogoutCallback when a dialog is cancelled. Cancelling
 * therefore still clears the stored account, starts LoginActivity and finishes every tracked
 * activity.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ShAddressLogoutOnCancelListener implements DialogInterface.OnCancelListener {

    ShAddressLogoutOnCancelListener(ShAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.storageHelper.clearAccount();
        // Here userName is set to null, not an empty string.
        MainFragementActivity.userName = null;

        Intent data = new Intent();
        data.setClass(activity, LoginActivity.class);
        activity.startActivity(data);
        ActivityStack.getInstance().finishAll();
    }

    private ShAddressActivity activity;
}
