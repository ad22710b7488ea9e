package com.synoren.activity.game;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final GameListCallback callback;

    LoginCancelListener(GameListCallback gameListCallback) {
        this.callback = gameListCallback;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.callback.fragment.accountStore.clearUserLog();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(this.callback.fragment.getActivity(), LoginActivity.class);
        this.callback.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
