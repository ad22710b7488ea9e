/*
 * Starts ShopMallRecordActivity when the "gotoGoodRecord" broadcast arrives. The held mall
 * activity is the context it starts from, so the records screen opens above the mall.
 */
package com.synoren.activity.shopmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "gotoGoodRecord" (an exchange is done): the mall opens its exchange records. */
class GotoRecordReceiver extends BroadcastReceiver {
	/**
	 * The mall whose context launches the records screen.
	 */
	final ShopMallActivity activity;

	GotoRecordReceiver(ShopMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.startActivity(new Intent(activity, ShopMallRecordActivity.class));
	}
}
