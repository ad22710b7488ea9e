/*
 * A broadcast receiver that forces a send whatever the interval; the work runs on the SDK's
 * background thread, so onReceive returns at once.
 */
package com.velrelin.android.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by MofangAlarm; sends the pending statistics.
 */
public class MofangReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Mofang.sendDataInBackground(context, true);
	}
}
