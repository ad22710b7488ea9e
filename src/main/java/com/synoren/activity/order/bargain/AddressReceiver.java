/*
 * Takes the picked address id from the broadcast and asks for the bargain order again.
 */
package com.synoren.activity.order.bargain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "orderAddressReceiver" (an address picked): the bargain order is worked out again with it. */
class AddressReceiver extends BroadcastReceiver {
	final OrderActivity activity;

	AddressReceiver(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the intent has no "userAddressId", the current address id is kept.
		activity.addressId = intent.getIntExtra("userAddressId", activity.addressId);
		activity.loadBargain();
	}
}
