/*
 * Runs the same logout as Tab1LogoutCallback when the account-conflict dialog is cancelled, which
 * includes a touch outside it, since Tab1TaskListCallback allows that. The one difference is that
 * the shared user name becomes null rather than an empty string.
 */
package com.synoren.activity.task;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class Tab1LogoutCancelListener implements DialogInterface.OnCancelListener {
    final Tab1TaskListCallback owner;

    Tab1LogoutCancelListener(Tab1TaskListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.fragment.userInfoStore.clear();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.owner.fragment.getActivity(), LoginActivity.class);
        this.owner.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
