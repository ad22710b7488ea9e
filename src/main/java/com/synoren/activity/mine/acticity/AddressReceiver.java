/*
 * Calls MineAddressActivity's loadAddresses for every broadcast it receives, whatever the intent
 * carries, so the address page fetches its list again.
 */
package com.synoren.activity.mine.acticity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "mineAddressReceiver" for MineAddressActivity: an address was added or changed, so the list is
 * read again.
 */
class AddressReceiver extends BroadcastReceiver {
	final MineAddressActivity activity;

	AddressReceiver(MineAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadAddresses();
	}
}
