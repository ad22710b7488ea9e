/*
 * Handles the lock screen's home, exec and unlock actions, and every one of them ends by finishing
 * the hosting activity.
 */
package com.synoren.newlock.module.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;
import com.synoren.newlock.ui.ActionListener;

class LockViewCallback implements ActionListener {
    final LockView lockView;

    LockViewCallback(LockView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void onHome() {
        // While isFirstIn is missing or true, no screen is opened and the lock activity just
        // closes. Otherwise the next line picks the screen from the stored account.
        if (!lockView.appContext.getSharedPreferences("first_pref",
                Context.MODE_MULTI_PROCESS).getBoolean("isFirstIn", true)) {
            // Index 0 of getAccountInfo() is the account: a value opens the main screen, and null
            // opens the login screen.
            if (lockView.getAccountInfo()[0] != null)
                lockView.startActivity(new Intent(lockView.getContext(), MainFragementActivity.class));
            else
                lockView.startActivity(new Intent(lockView.getContext(), LoginActivity.class));
        }
        ((Activity) lockView.getContext()).finish();
    }

    @Override
    public void onExec(int fileId, int isProtect, int autoOpen, String packageName) {
        // onExec and onUnlock do the same thing: they pass the ad's file id, protect and auto-open
        // flags and package name to handleAdClick, then close the activity.
        lockView.handleAdClick(fileId, isProtect, autoOpen, packageName);
        ((Activity) lockView.getContext()).finish();
    }

    @Override
    public void onUnlock(int fileId, int isProtect, int autoOpen, String packageName) {
        lockView.handleAdClick(fileId, isProtect, autoOpen, packageName);
        ((Activity) lockView.getContext()).finish();
    }
}
