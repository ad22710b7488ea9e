/*
 * Logs the user out from AlipayActivity. It clears adDao, sets MainFragementActivity.userName to
 * an empty string, starts LoginActivity, and then finishes every activity on ActivityStack.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCallback3 implements ResultCallback {
    final AlipayActivity activity;

    LogoutCallback3(AlipayActivity a) {
        activity = a;
    }

    public void onResult(String result) {
        activity.adDao.clear();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
