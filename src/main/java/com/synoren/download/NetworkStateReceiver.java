/*
 * Reacts to connectivity broadcasts for DownloadService by network type from NetworkUtil. Type 1
 * logs when the type changed, then broadcasts "netstatechanged" with netstate 1. Type 2 with an
 * active network logs, shows a toast and broadcasts the same action with no extras. Any other type
 * does nothing.
 */
package com.synoren.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.synoren.util.ToastUtils;

import com.common.util.NetworkUtil;

class NetworkStateReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		// The extra is the network the broadcast describes; it is compared below with the active
		// network to log a type change.
		NetworkInfo netWorkInfoBefore = (NetworkInfo) intent.getExtras().get("networkInfo");
		NetworkInfo netWorkInfoAfter = ((ConnectivityManager) context
				.getSystemService("connectivity")).getActiveNetworkInfo();

		// The type is read through the service's context rather than the one passed in.
		int i = NetworkUtil.getNetworkType(service.getBaseContext());
		Intent intent1 = new Intent();
		intent1.setAction("netstatechanged");
		Bundle bundle = new Bundle();

		switch (i) {
		// Although it is listed first, default still matches only values other than 1 and 2.
		default:
			break;

		case 1: // 1无线可以用 2 手机网可用
			if (netWorkInfoAfter != null && netWorkInfoAfter.getType() != netWorkInfoBefore.getType()) {
				Log.i("xsd", "net:无线");
			}

			bundle.putInt("netstate", 1);
			intent1.putExtras(bundle);
			service.sendBroadcast(intent1);
			break;

		case 2: // 1无线可以用 2 手机网可用
			// The mobile case requires an active network, and its broadcast carries an empty
			// bundle, so receivers find no netstate.
			if (netWorkInfoAfter != null) {
				if (netWorkInfoAfter.getType() == netWorkInfoBefore.getType()) {
					Log.i("xsd", "net:移动");
				}
				ToastUtils.show(service.getApplicationContext(), "已切换至移动网络");

				intent1.putExtras(bundle);
				service.sendBroadcast(intent1);
			}
			break;

		}
	}

	final DownloadService service;

	NetworkStateReceiver(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}
}
