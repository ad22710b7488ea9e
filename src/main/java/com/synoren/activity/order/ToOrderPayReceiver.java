package com.synoren.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "toOrderPayReceiver" (an order was just paid): the order list turns to the paid orders. */
class ToOrderPayReceiver extends BroadcastReceiver {
	final OrderListActivity activity;

	ToOrderPayReceiver(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onClick(activity.findViewById(com.synoren.activity.R.id.orders_haspay_tab_lly));
	}
}
