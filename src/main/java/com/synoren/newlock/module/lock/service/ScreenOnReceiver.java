/*
 * On screen-on while the phone is idle, re-enables the keyguard, clears callInProgress and
 * broadcasts screenOnBroadcastReceiver, setting LockService.screenOn. If the last screen-off was
 * spaced and the screen comes back within 1000 ms of it, the broadcast is deferred by posting
 * screenOnRunnable. ScreenOffReceiver cancels that runnable if the screen goes off again.
 */
package com.synoren.newlock.module.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

class ScreenOnReceiver extends BroadcastReceiver {
    final LockService service;

    ScreenOnReceiver(LockService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (service.telephony.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    service.keyguardLock.reenableKeyguard();
                    LockService.callInProgress = false;
                    service.screenOnTime = System.currentTimeMillis();
                    // Example: with screenOffTime 50000, a screenOnTime of 50600 fails the check,
                    // so with delayedStart set the broadcast waits 1000 ms. A screenOnTime of
                    // 51200 passes and broadcasts at once.
                    if (service.delayedStart && service.screenOnTime - 1000 > service.screenOffTime) {
                        Intent localIntent = new Intent("screenOnBroadcastReceiver");
                        service.sendBroadcast(localIntent);
                        LockService.screenOn = true;
                    } else if (service.delayedStart) {
                        try {
                            service.handler.postDelayed(service.screenOnRunnable, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent localIntent = new Intent("screenOnBroadcastReceiver");
                        service.sendBroadcast(localIntent);
                        LockService.screenOn = true;
                    }
                }
                break;
        }
    }
}
