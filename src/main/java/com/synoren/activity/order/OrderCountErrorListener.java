/*
 * Tapping the count page's network error panel calls loadCountData again, retrying the spec
 * request after a failure.
 */
package com.synoren.activity.order;

import android.view.View;

/** The network error panel: asks for the specs again. */
class OrderCountErrorListener implements View.OnClickListener {
	final OrderCountActivity activity;

	OrderCountErrorListener(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCountData();
	}
}
