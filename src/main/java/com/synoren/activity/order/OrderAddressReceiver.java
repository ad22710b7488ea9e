/*
 * Receives the picked address and reloads the order page with it.
 */
package com.synoren.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "orderAddressReceiver" (an address picked): the order is worked out again for it. */
class OrderAddressReceiver extends BroadcastReceiver {
	final OrderActivity activity;

	OrderAddressReceiver(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without "userAddressId" keeps the current addressId, so the reload still
		// runs with the old address.
		activity.addressId = intent.getIntExtra("userAddressId", activity.addressId);
		activity.loadOrderData();
	}
}
