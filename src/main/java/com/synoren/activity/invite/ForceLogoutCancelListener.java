/*
 * Runs when InviteResponseCallback's forced-logout dialog is cancelled: it clears the fragment's
 * account store, sets the shared user name to null, starts LoginActivity and then calls
 * ActivityStack.finishAll.
 */
package com.synoren.activity.invite;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class ForceLogoutCancelListener implements DialogInterface.OnCancelListener{
    final InviteResponseCallback parent;

    ForceLogoutCancelListener(InviteResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.fragment.accountStore.clear();
        // The confirm path sets an empty string instead, so userName is null only after a cancel.
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(parent.fragment, LoginActivity.class);
        // LoginActivity is started before finishAll, so the fragment is still a live context when
        // it launches the intent.
        parent.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
