/*
 * Asks for the bargain specs again after a network failure.
 */
package com.synoren.activity.order.bargain;

import android.view.View;

/** The network error panel: asks for the bargain's specs again. */
class CountErrorClickListener implements View.OnClickListener {
	final OrderCountActivity activity;

	CountErrorClickListener(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCount();
	}
}
