package com.synoren.activity.game;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class GameLogoutCallback implements ResultCallback {
    final GameListCallback callback;

    GameLogoutCallback(GameListCallback gameListCallback) {
        this.callback = gameListCallback;
    }

    @Override
    public void onResult(String str) {
        this.callback.fragment.accountStore.clearUserLog();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(this.callback.fragment.getActivity(), LoginActivity.class);
        this.callback.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
