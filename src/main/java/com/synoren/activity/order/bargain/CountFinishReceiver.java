/*
 * Closes the bargain count page when the "finishOrderCountActivityReceiver" broadcast arrives.
 */
package com.synoren.activity.order.bargain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "finishOrderCountActivityReceiver" (the order is made, paid or given up): closes the bargain count page. */
class CountFinishReceiver extends BroadcastReceiver {
	final OrderCountActivity activity;

	CountFinishReceiver(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's extras are ignored; any such broadcast closes the page.
		activity.finish();
	}
}
