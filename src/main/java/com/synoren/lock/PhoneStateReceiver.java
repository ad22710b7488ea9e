/*
 * On each phone-state broadcast, the call state is read from the service's TelephonyManager. A
 * ringing or off-hook call closes any LockScreenActivity through ActivityStack; an idle state
 * leaves it alone.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.common.util.ActivityStack;

/**
 * A call that rings or is taken closes the lock screen, so the call screen shows.
 */
class PhoneStateReceiver extends BroadcastReceiver {
	final LockScreenService service;

	PhoneStateReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			ActivityStack.getInstance().finishActivity(LockScreenActivity.class);
		}
	}
}
