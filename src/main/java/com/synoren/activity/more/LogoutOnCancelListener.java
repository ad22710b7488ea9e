/*
 * Cancel handler for the "-10" dialog from HelpListResponseHandler. It clears the stored user log
 * through adDao, sets MainFragementActivity.userName to null, starts LoginActivity, then finishes
 * every activity tracked by ActivityStack.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutOnCancelListener implements android.content.DialogInterface.OnCancelListener {
    final HelpListResponseHandler handler;

    LogoutOnCancelListener(HelpListResponseHandler helplistresponsehandler) {
        handler = helplistresponsehandler;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        handler.activity.adDao.clearUserLog();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(handler.activity, LoginActivity.class);
        handler.activity.startActivity(intent);
        com.common.util.ActivityStack.getInstance().finishAll();
    }
}
