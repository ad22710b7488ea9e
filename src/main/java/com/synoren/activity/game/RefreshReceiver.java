/*
 * Reloads the fragment's page on every broadcast it receives. The intent's action and extras are
 * not read, so the registration filter alone decides when it fires.
 */
package com.synoren.activity.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到"refreshGameWebFragment"广播时重新加载游戏页面
 */
class RefreshReceiver extends BroadcastReceiver {
    final GameWebFragment fragment;

    RefreshReceiver(GameWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadPage();
    }
}
