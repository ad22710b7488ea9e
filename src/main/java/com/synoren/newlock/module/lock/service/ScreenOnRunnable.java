/*
 * Sends the deferred screen-on broadcast and sets LockService.screenOn, the same two steps
 * ScreenOnReceiver takes when it doesn't wait.
 */
package com.synoren.newlock.module.lock.service;

import android.content.Intent;

class ScreenOnRunnable implements Runnable {
    final LockService service;

    ScreenOnRunnable(LockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Intent broadcast = new Intent("screenOnBroadcastReceiver");
        service.sendBroadcast(broadcast);
        LockService.screenOn = true;
    }
}
