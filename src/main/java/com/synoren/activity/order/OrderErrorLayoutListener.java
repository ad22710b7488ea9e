/*
 * Tapping the order page's network error panel calls loadOrderData again with every choice already
 * held on the activity.
 */
package com.synoren.activity.order;

import android.view.View;

/** The network error panel: works the order out again. */
class OrderErrorLayoutListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderErrorLayoutListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadOrderData();
	}
}
