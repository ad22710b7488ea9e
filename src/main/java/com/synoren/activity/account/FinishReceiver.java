/*
 * Closes the login activity whenever a broadcast reaches this receiver; the broadcast intent's
 * contents are ignored.
 */
package com.synoren.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver{

	final LoginActivity activity;

	FinishReceiver(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        activity.finish();
	}
}
