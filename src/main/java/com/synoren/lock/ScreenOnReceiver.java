/*
 * When the screen comes on and no call is active, the keyguard lock held by the service is
 * re-enabled.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Screen on with no call: the system keyguard is enabled again.
 */
class ScreenOnReceiver extends BroadcastReceiver {
	final LockScreenService service;

	ScreenOnReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// During a call, the keyguard is left as it is.
		if (service.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			service.keyguardLock.reenableKeyguard();
		}
	}
}
