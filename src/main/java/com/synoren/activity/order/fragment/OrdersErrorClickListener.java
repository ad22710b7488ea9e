/*
 * Click handler for the orders error panel that calls the fragment's loadOrders, without resetting
 * pageNo or the list as OrdersReceiver does.
 */
package com.synoren.activity.order.fragment;

import android.view.View;

/** The network error panel: loads all the account's orders again. */
class OrdersErrorClickListener implements View.OnClickListener {
	final OrdersFragment fragment;

	OrdersErrorClickListener(OrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadOrders();
	}
}
