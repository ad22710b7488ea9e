/*
 * Handles screen-off while the phone is idle. It broadcasts that the screen went off, cancels any
 * pending screen-on broadcast, and decides whether to fetch new lock data or reopen the lock
 * screen with cached data. A screen-off less than 15 seconds after the last accepted one always
 * reuses the cache.
 */
package com.synoren.newlock.module.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.common.db.AdInfo;

import java.util.List;

class ScreenOffReceiver extends BroadcastReceiver {
    final LockService service;

    ScreenOffReceiver(LockService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The notification is refreshed for every broadcast this receiver gets, before any
        // filtering.
        service.showForegroundNotification();
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        try {
                            LockService.screenOn = false;
                            service.sendBroadcast(new Intent("screenOffBroadcastReceiver"));
                            // Removing screenOnRunnable cancels a screen-on broadcast still
                            // waiting out ScreenOnReceiver's 1000 ms delay.
                            service.handler.removeCallbacks(service.screenOnRunnable);
                            service.screenOffTime = System.currentTimeMillis();
                            service.sendBroadcast(new Intent("closeFullScreenWebViewActivity"));
                            LockService.callInProgress = false;
                            // Example: with lastEventTime 100000 and now 110000, the gap is under
                            // 15000 ms. delayedStart is cleared and the cached screen is shown
                            // without updating lastEventTime.
                            if (service.lastEventTime + 15000 < System.currentTimeMillis()) {
                                service.delayedStart = true;
                                service.lastEventTime = System.currentTimeMillis();
                                if (LockService.needsLoad) {
                                    // Clearing needsLoad before requestLockData stops repeated
                                    // screen-offs from starting overlapping fetches; every outcome
                                    // of the fetch sets it again.
                                    LockService.needsLoad = false;
                                    service.requestLockData();
                                } else {
                                    // When cached ads are reused, each ad's trigger is set back to
                                    // 0 first.
                                    for (AdInfo ad : (List<AdInfo>) LockService.adItems) {
                                        ad.setTrigger(0);
                                    }
                                    service.launchLockActivity();
                                }
                            } else {
                                service.delayedStart = false;
                                service.launchLockActivity();
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    }
}
