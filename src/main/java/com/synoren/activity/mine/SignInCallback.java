/*
 * Every broadcast it receives calls requestMineData, whatever the intent holds. Which action
 * reaches it depends on the filter used when the fragment registers it.
 */
package com.synoren.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "signInReceiver" for FragmentMine: the points changed, so the page is read again.
 */
class SignInCallback extends BroadcastReceiver {
    final FragmentMine fragment;

    SignInCallback(FragmentMine fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.requestMineData();
    }
}
