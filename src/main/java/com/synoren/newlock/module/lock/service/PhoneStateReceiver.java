/*
 * On a ringing or taken call, the service's callInProgress flag is set and LockActivity is closed
 * through ActivityStack, which leaves the call screen visible.
 */
package com.synoren.newlock.module.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.common.util.ActivityStack;
import com.synoren.newlock.LockActivity;

/**
 * A call that rings or is taken closes the lock screen, so the call screen shows.
 */
class PhoneStateReceiver extends BroadcastReceiver {
	final LockService service;

	PhoneStateReceiver(LockService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			// This receiver sets the flag but never clears it.
			LockService.callInProgress = true;
			ActivityStack.getInstance().finishActivity(LockActivity.class);
		}
	}
}
