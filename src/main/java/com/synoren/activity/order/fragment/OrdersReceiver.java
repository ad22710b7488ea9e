/*
 * Receiver that resets the fragment's paging state to page 1, with an empty list and no end
 * reached, and then requests the first page.
 */
package com.synoren.activity.order.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "orderReceiver" (an order made or paid): all the account's orders are loaded again from their first page. */
class OrdersReceiver extends BroadcastReceiver {
	final OrdersFragment fragment;

	OrdersReceiver(OrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.orders.clear();
		fragment.pageNo = 1;
		fragment.endReached = false;
		// loading is raised before the request so that OrdersScrollListener can't start another
		// page load while this one runs.
		fragment.loading = true;
		fragment.loadOrders();
	}
}
