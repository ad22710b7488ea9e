/*
 * Forces a logout from the notice-phone screen by wiping the stored account, blanking the shared
 * MainFragementActivity.userName, opening LoginActivity and then finishing every activity tracked
 * by ActivityStack; the result string is ignored.
 */
package com.synoren.activity.more;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class NoticePhoneLogoutCallback implements ResultCallback {

    NoticePhoneLogoutCallback(NoticePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        activity.storageHelper.clearAccount();
        // This path sets an empty string, while the cancel listener sets null, so readers of
        // userName must handle both.
        MainFragementActivity.userName = "";
        Intent data = new Intent();
        data.setClass(activity, LoginActivity.class);
        activity.startActivity(data);
        ActivityStack.getInstance().finishAll();

    }

    private NoticePhoneActivity activity;
}
