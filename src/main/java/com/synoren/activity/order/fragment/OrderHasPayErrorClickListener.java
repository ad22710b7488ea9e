/*
 * Reloads the paid orders after a network failure.
 */
package com.synoren.activity.order.fragment;

import android.view.View;

/** The network error panel: loads the paid orders again. */
class OrderHasPayErrorClickListener implements View.OnClickListener {
	final OrderHasPayFragment fragment;

	OrderHasPayErrorClickListener(OrderHasPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadPaidOrders();
	}
}
