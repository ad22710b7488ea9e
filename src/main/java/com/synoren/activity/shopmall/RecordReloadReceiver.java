/*
 * Reloads the records screen from page 1 when the "goodRecordLoadData" broadcast arrives. It uses
 * the same loadRecords(1) call as the error panel.
 */
package com.synoren.activity.shopmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "goodRecordLoadData" (an order's detail closed, an exchange changed): loads the records again. */
class RecordReloadReceiver extends BroadcastReceiver {
	final ShopMallRecordActivity activity;

	RecordReloadReceiver(ShopMallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadRecords(1);
	}
}
