/*
 * Closes the bargain order page on a tap.
 */
package com.synoren.activity.order.bargain;

import android.view.View;

/** Back: closes the bargain order page. */
class OrderBackClickListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderBackClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
