/*
 * Asks for the bargain order again after a network failure.
 */
package com.synoren.activity.order.bargain;

import android.view.View;

/** The network error panel: works the bargain order out again. */
class ErrorClickListener implements View.OnClickListener {
	final OrderActivity activity;

	ErrorClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadBargain();
	}
}
