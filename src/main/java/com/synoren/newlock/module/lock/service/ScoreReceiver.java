/*
 * Each broadcast adds its amount to the service's bonusAmount, and then the foreground
 * notification is redrawn.
 */
package com.synoren.newlock.module.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.synoren.lock.score" (extra adds, points not yet in the stored balance): the running
 * notification shows the balance again.
 */
class ScoreReceiver extends BroadcastReceiver {
	final LockService service;

	ScoreReceiver(LockService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String adds = intent.getStringExtra("adds");
		// A missing extra adds 0; a non-numeric value makes parseDouble throw.
		service.bonusAmount += adds == null ? 0 : Double.parseDouble(adds);
		service.showForegroundNotification();
	}
}
