/*
 * Runs the same logout when the dialog is cancelled. It clears the host's adDao, nulls the static
 * user name, starts LoginActivity from the host activity, and then calls ActivityStack's
 * finishAll.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCancelListener4 implements DialogInterface.OnCancelListener {
    final GongGaoCallback host;

    LogoutCancelListener4(GongGaoCallback GongGaoCallback) {
        this.host = GongGaoCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.host.activity.adDao.clear();
        // This is null here, not the empty string the result callback uses, so readers of userName
        // need a null check.
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.host.activity, LoginActivity.class);
        this.host.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
