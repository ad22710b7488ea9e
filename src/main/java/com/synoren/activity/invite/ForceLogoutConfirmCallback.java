/*
 * Runs when the forced-logout dialog is confirmed: it clears the fragment's account store, blanks
 * the shared user name, starts LoginActivity and then calls ActivityStack.finishAll.
 */
package com.synoren.activity.invite;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ForceLogoutConfirmCallback implements ResultCallback {
    final InviteResponseCallback parent;

    ForceLogoutConfirmCallback(InviteResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String data) {
        parent.fragment.accountStore.clear();
        // The cancel listener sets null here instead, so the two logout paths leave userName in
        // different states.
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(parent.fragment, LoginActivity.class);
        parent.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
