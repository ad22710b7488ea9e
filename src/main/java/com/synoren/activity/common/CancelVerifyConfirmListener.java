package com.synoren.activity.common;

import android.content.DialogInterface;
import android.content.Intent;

import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.more.MyAccountActivity;

class CancelVerifyConfirmListener implements
        DialogInterface.OnClickListener {
    final CancelVerifyClickListener cancelVerify;

    CancelVerifyConfirmListener(CancelVerifyClickListener cancelVerify) {
        this.cancelVerify = cancelVerify;
    }

    @Override
    // 点击事件
    public void onClick(final DialogInterface dialog, final int which) {
        cancelVerify.activity.resultDialog.dismiss();
        final Intent myintent = new Intent();
        myintent.putExtra("name", cancelVerify.activity.account);
        if ("1".equals(cancelVerify.activity.isLoginReset) || cancelVerify.activity.type == 6) {
            myintent.setClass(cancelVerify.activity,
                    MyAccountActivity.class);
        } else {
            myintent.setClass(cancelVerify.activity, LoginActivity.class);
        }
        cancelVerify.activity.startActivity(myintent);
        cancelVerify.activity.finish();
    }
}
