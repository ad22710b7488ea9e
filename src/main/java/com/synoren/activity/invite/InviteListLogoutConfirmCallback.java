/*
 * Runs when the invite-list logout dialog is confirmed: it clears the activity's data store,
 * blanks the shared user name, starts LoginActivity and then calls ActivityStack.finishAll.
 */
package com.synoren.activity.invite;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class InviteListLogoutConfirmCallback implements ResultCallback {
    final InviteListResponseCallback parent;

    InviteListLogoutConfirmCallback(InviteListResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String data) {
        parent.activity.dataStore.clear();

        // The cancel listener sets null instead, so the two logout paths leave userName in
        // different states.
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(parent.activity, LoginActivity.class);
        parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
