/*
 * On each connectivity broadcast, the service's connected flag is refreshed from NetworkUtil. If
 * the network is back and the last ad request failed, the request is retried.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.util.NetworkUtil;

/**
 * Back online: ads are asked for when the last request failed.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final LockScreenService service;

	ConnectivityReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.connected = new NetworkUtil(context).isNetworkConnected();
		if (service.connected && LockScreenService.requesting) {
			// The flag is cleared before refreshAds, so a second broadcast arriving during the
			// retry does not start another one.
			LockScreenService.requesting = false;
			service.refreshAds();
		}
	}
}
