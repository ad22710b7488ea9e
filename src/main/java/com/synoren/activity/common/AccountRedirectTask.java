package com.synoren.activity.common;

import android.content.Intent;

import com.synoren.activity.more.MyAccountActivity;

import java.util.TimerTask;

class AccountRedirectTask extends TimerTask {
    final IdentifyCodeActivity activity;

    AccountRedirectTask(IdentifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultDialog.cancel();
        Intent myintent = new Intent();
        myintent.putExtra("name", activity.account);
        myintent.setClass(activity, MyAccountActivity.class);
        activity.startActivity(myintent);
        activity.finish();
    }
}
