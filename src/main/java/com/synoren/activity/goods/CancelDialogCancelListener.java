/*
 * Handles the user cancelling the re-login dialog shown by CancelExchangeHandler: it clears the
 * stored login data through authHelper, resets the shared user name, opens LoginActivity and
 * finishes every activity tracked by ActivityStack.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

/**
 * 处理登录对话框消失后的行为
 */
class CancelDialogCancelListener implements DialogInterface.OnCancelListener {
    final CancelExchangeHandler handler;

    CancelDialogCancelListener(CancelExchangeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.handler.parent.parent.activity.authHelper.clear();
        // CancelLoginCallback sets an empty string instead, so this path leaves userName null.
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.handler.parent.parent.activity, LoginActivity.class);
        this.handler.parent.parent.activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
