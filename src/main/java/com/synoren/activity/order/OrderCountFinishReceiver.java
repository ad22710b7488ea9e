/*
 * Finishes OrderCountActivity when the "finishOrderCountActivityReceiver" broadcast arrives, so
 * the count page does not stay on the back stack behind later pages.
 */
package com.synoren.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "finishOrderCountActivityReceiver" (the order is made, paid or given up): closes the count page. */
class OrderCountFinishReceiver extends BroadcastReceiver {
	final OrderCountActivity activity;

	OrderCountFinishReceiver(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
