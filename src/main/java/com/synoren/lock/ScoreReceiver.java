/*
 * Each broadcast's amount is added to the service's extraIncome, and then the income notification
 * is shown again.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.synoren.lock.score" (extra adds, income not yet in the stored total): the running
 * notification shows the total again.
 */
class ScoreReceiver extends BroadcastReceiver {
	final LockScreenService service;

	ScoreReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String adds = intent.getStringExtra("adds");
		// A missing extra adds 0, and "0.5" adds 0.5. A non-numeric string makes parseDouble
		// throw.
		service.extraIncome += adds == null ? 0 : Double.parseDouble(adds);
		service.showIncomeNotification();
	}
}
