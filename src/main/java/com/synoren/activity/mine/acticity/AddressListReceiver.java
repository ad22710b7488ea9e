/*
 * Calls MineAddressListActivity's loadAddressList for every broadcast it receives, whatever the
 * intent carries, so the picker's list is fetched again.
 */
package com.synoren.activity.mine.acticity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "mineAddressReceiver" for MineAddressListActivity: an address was added or changed, so the list
 * is read again.
 */
class AddressListReceiver extends BroadcastReceiver {
	final MineAddressListActivity activity;

	AddressListReceiver(MineAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadAddressList();
	}
}
