/*
 * Logout run when the account-conflict dialog opened by Tab1TaskListCallback returns a result. It
 * clears the fragment's stored user info, sets the shared user name to an empty string, starts
 * LoginActivity and then calls ActivityStack's finishAll.
 */
package com.synoren.activity.task;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class Tab1LogoutCallback implements ResultCallback {
    final Tab1TaskListCallback owner;

    Tab1LogoutCallback(Tab1TaskListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        this.owner.fragment.userInfoStore.clear();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(this.owner.fragment.getActivity(), LoginActivity.class);
        this.owner.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
