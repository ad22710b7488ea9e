/*
 * Shows the unpaid order count broadcast as "num" on the unpaid tab's badge; a missing extra
 * counts as 0.
 */
package com.synoren.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** "noPayNumReceiver" {num}: the number of unpaid orders by their tab, hidden at 0. */
class NoPayNumReceiver extends BroadcastReceiver {
	final OrderListActivity activity;

	NoPayNumReceiver(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int num = intent.getIntExtra("num", 0);
		activity.readyPayNumTv.setText(String.valueOf(num));
		// Example: num 3 shows "3"; num 0 hides the badge with GONE, so it takes no space.
		activity.readyPayNumTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}
}
