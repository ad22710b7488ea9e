/*
 * Checks the call state first, then updates the income notification, retries any pending ad
 * request, and finally launches the lock screen through the service.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Screen off with no call: the lock screen is started, after asking for ads again when the last
 * request is over or failed.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	final LockScreenService service;

	ScreenOffReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			// During a ringing or active call nothing happens, so the lock screen never covers the
			// call screen.
			return;
		}
		service.showIncomeNotification();
		if (LockScreenService.requesting) {
			// requesting is cleared first, so the retry runs at most once per pending request.
			LockScreenService.requesting = false;
			service.refreshAds();
		}
		service.launchMainActivity();
	}
}
