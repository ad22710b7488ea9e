/*
 * Does the same as AddressAddedTask: one "mineAddressReceiver" broadcast, then finish, run from
 * whichever Timer scheduled it.
 */
package com.synoren.activity.mine.acticity;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Two seconds after the address was changed: the address pages are told to reload
 * ("mineAddressReceiver") and MineAddressEditActivity closes.
 */
class AddressChangedTask extends TimerTask {
	final MineAddressEditActivity activity;

	AddressChangedTask(MineAddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendBroadcast(new Intent("mineAddressReceiver"));
		activity.finish();
	}
}
