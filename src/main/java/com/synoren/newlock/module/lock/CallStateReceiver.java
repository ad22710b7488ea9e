/*
 * Closes the lock activity without a transition when this receiver gets a broadcast while the
 * phone is ringing on one manufacturer's devices, and marks a call as in progress.
 */
package com.synoren.newlock.module.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.synoren.newlock.module.lock.service.LockService;

class CallStateReceiver extends BroadcastReceiver {
    final LockView lockView;

    CallStateReceiver(LockView lockView) {
        super();
        this.lockView = lockView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three parts must hold: the action is not an outgoing-call event, the call state is
        // ringing, and Build.MANUFACTURER equals the given string exactly.
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")
                && ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getCallState() == TelephonyManager.CALL_STATE_RINGING
                && Build.MANUFACTURER.equals("Xiaomi"))
            try {
                // This static flag stays true until ScreenOffReceiver or ScreenOnReceiver sees an
                // idle phone and clears it.
                LockService.callInProgress = true;
                lockView.wakeLock.acquire();
                lockView.wakeLock.release();
                ((Activity) lockView.getContext()).overridePendingTransition(0, 0);
                ((Activity) lockView.getContext()).finish();
            } catch (Exception e) {
                // The lock view's context is cast to Activity, and any exception from these steps
                // is only logged.
                e.printStackTrace();
            }
    }
}
