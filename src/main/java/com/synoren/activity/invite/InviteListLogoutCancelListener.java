/*
 * Runs when InviteListResponseCallback's logout dialog is cancelled: it clears the activity's data
 * store, sets the shared user name to null, starts LoginActivity and then calls
 * ActivityStack.finishAll.
 */
package com.synoren.activity.invite;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class InviteListLogoutCancelListener implements DialogInterface.OnCancelListener{
    final InviteListResponseCallback parent;

    InviteListLogoutCancelListener(InviteListResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.activity.dataStore.clear();
        // The confirm callback sets an empty string here instead, so userName is null only after a
        // cancel.
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(parent.activity, LoginActivity.class);
        parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
