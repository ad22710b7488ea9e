/*
 * Starts LockService on any broadcast it receives, whatever the action and whether or not the
 * service is already running.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synoren.newlock.module.lock.service.LockService;

public class LockScreenDeamonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intent2 = new Intent(context, LockService.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			      | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startService(intent2);
	}
}
