/*
 * Switches OrderListActivity to the paid orders tab when the broadcast arrives, by passing the
 * orders_haspay_tab_lly view to the activity's onClick, the same path a tap on that tab takes.
 */
package com.synoren.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synoren.activity.R;

/** "toOrderPayReceiver" (an order was just paid): the order list turns to the paid orders. */
class ToOrderPayReceiver extends BroadcastReceiver {
	final OrderListActivity activity;

	ToOrderPayReceiver(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onClick(activity.findViewById(R.id.orders_haspay_tab_lly));
	}
}
