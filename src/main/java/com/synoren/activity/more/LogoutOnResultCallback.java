/*
 * Confirm callback for the "-10" dialog from HelpListResponseHandler. It ignores the result string
 * and runs the same logout steps as LogoutOnCancelListener, except that
 * MainFragementActivity.userName becomes an empty string rather than null.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutOnResultCallback implements com.common.util.ResultCallback {
    final HelpListResponseHandler handler;

    LogoutOnResultCallback(HelpListResponseHandler helplistresponsehandler) {
        handler = helplistresponsehandler;
    }

    @Override
    public void onResult(String result) {
        handler.activity.adDao.clearUserLog();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(handler.activity, LoginActivity.class);
        handler.activity.startActivity(intent);
        com.common.util.ActivityStack.getInstance().finishAll();
    }
}
