/*
 * Asks for the next page of unpaid orders when the list is scrolled to its end.
 */
package com.synoren.activity.order.fragment;

import android.widget.AbsListView;

/** Scrolled to the end of the unpaid orders: their next page, until a page comes short. */
class OrderReadyPayScrollListener implements AbsListView.OnScrollListener {
	final OrderReadyPayFragment fragment;

	OrderReadyPayScrollListener(OrderReadyPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Requires rows, a visible last row, no request running and no short page yet; with first
		// 10, visible 5 and total 15 it fires.
		if (total > 0 && first + visible >= total && !fragment.loading && !fragment.endReached) {
			fragment.loading = true;
			fragment.pageNo++;
			fragment.loadReadyPayOrders();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}
}
