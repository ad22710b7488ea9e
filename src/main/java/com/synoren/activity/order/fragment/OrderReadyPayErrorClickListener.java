/*
 * Reloads the unpaid orders after a network failure.
 */
package com.synoren.activity.order.fragment;

import android.view.View;

/** The network error panel: loads the unpaid orders again. */
class OrderReadyPayErrorClickListener implements View.OnClickListener {
	final OrderReadyPayFragment fragment;

	OrderReadyPayErrorClickListener(OrderReadyPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadReadyPayOrders();
	}
}
