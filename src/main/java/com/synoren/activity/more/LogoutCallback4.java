/*
 * Logs out once the callback fires, whatever the result string is. It clears the host activity's
 * adDao, blanks the static user name, starts LoginActivity from the host, and then asks
 * ActivityStack to finish all activities.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCallback4 implements ResultCallback {
    final GongGaoCallback host;

    LogoutCallback4(GongGaoCallback GongGaoCallback) {
        this.host = GongGaoCallback;
    }

    @Override
    public void onResult(String result) {
        this.host.activity.adDao.clear();
        // This path sets userName to the empty string, while the cancel listener sets it to null,
        // so code that reads it must handle both.
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(this.host.activity, LoginActivity.class);
        this.host.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
