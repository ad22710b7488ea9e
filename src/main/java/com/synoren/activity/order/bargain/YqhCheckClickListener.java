/*
 * Toggles the balance use and asks for the order again, so the server can recompute the deduction.
 */
package com.synoren.activity.order.bargain;

import android.view.View;

/** The balance check: pays part of the order with the account's points, or stops, and works it out again. */
class YqhCheckClickListener implements View.OnClickListener {
	final OrderActivity activity;

	YqhCheckClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 1 becomes 0 and any other value becomes 1.
		activity.yqhChecked = activity.yqhChecked == 1 ? 0 : 1;
		activity.loadBargain();
	}
}
