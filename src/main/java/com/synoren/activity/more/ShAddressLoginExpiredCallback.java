/*
 * Confirm path of the "logged in elsewhere" dialog built by ShAddressLoadCallback. It reaches the
 * activity through that callback, clears the stored account, sets MainFragementActivity.userName
 * to "", starts LoginActivity and finishes all activities tracked by ActivityStack.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ShAddressLoginExpiredCallback implements ResultCallback {

    ShAddressLoginExpiredCallback(ShAddressLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        callback.activity.storageHelper.clearAccount();
        MainFragementActivity.userName = "";

        Intent data = new Intent();
        data.setClass(callback.activity, LoginActivity.class);
        callback.activity.startActivity(data);
        ActivityStack.getInstance().finishAll();
    }

    private ShAddressLoadCallback callback;
}
