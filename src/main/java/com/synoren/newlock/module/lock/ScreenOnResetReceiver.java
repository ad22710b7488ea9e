/*
 * Resets LockView's ad-loading state on any broadcast. Clearing loading lets AdImageHandler accept
 * ads again; loadCount goes to zero and showingDefaultAd to false.
 */
package com.synoren.newlock.module.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOnResetReceiver extends BroadcastReceiver {
    final LockView lockView;

    ScreenOnResetReceiver(LockView lockView) {
        super();
        this.lockView = lockView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lockView.loading = false;
        lockView.loadCount = 0;
        lockView.showingDefaultAd = false;
    }
}
