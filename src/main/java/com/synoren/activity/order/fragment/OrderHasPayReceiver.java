/*
 * Resets the paid list and asks for its first page again when "orderReceiver" arrives.
 */
package com.synoren.activity.order.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "orderReceiver" (an order made or paid): the paid orders are loaded again from their first page. */
class OrderHasPayReceiver extends BroadcastReceiver {
	final OrderHasPayFragment fragment;

	OrderHasPayReceiver(OrderHasPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.orders.clear();
		fragment.pageNo = 1;
		fragment.endReached = false;
		// loading is set before the request, so the scroll listener does not add a page of its own
		// while the reset is running.
		fragment.loading = true;
		fragment.loadPaidOrders();
	}
}
