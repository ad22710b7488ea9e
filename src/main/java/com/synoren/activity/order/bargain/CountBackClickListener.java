/*
 * Closes the bargain count page on a tap.
 */
package com.synoren.activity.order.bargain;

import android.view.View;

/** Back: closes the bargain count page. */
class CountBackClickListener implements View.OnClickListener {
	final OrderCountActivity activity;

	CountBackClickListener(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
