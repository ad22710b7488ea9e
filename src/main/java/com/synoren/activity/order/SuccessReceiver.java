/*
 * Finishes OrderResultSuccessActivity when the "finishOrderResultSuccessActivityReceiver"
 * broadcast arrives, so other parts of the app can close the payment page.
 */
package com.synoren.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "finishOrderResultSuccessActivityReceiver": closes the payment page. */
class SuccessReceiver extends BroadcastReceiver {
	final OrderResultSuccessActivity activity;

	SuccessReceiver(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
