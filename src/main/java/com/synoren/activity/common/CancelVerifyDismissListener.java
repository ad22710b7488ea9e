package com.synoren.activity.common;

import android.content.DialogInterface;

class CancelVerifyDismissListener implements
        DialogInterface.OnClickListener {
    final CancelVerifyClickListener cancelVerify;

    CancelVerifyDismissListener(CancelVerifyClickListener cancelVerify) {
        this.cancelVerify = cancelVerify;
    }

    @Override
    // 点击事件
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
