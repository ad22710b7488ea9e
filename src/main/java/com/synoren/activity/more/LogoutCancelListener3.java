/*
 * Runs the same logout as LogoutCallback3 when the dialog is cancelled: adDao is cleared,
 * LoginActivity is started and ActivityStack finishes all activities. The difference is that
 * userName is set to null here, so readers of MainFragementActivity.userName may see null.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCancelListener3 implements DialogInterface.OnCancelListener {
    final AlipayActivity activity;

    LogoutCancelListener3(AlipayActivity a) {
        activity = a;
    }

    public void onCancel(DialogInterface dialog) {
        activity.adDao.clear();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
