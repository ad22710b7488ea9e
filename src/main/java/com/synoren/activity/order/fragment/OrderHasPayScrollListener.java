/*
 * Asks for the next page of paid orders when the list is scrolled to its end.
 */
package com.synoren.activity.order.fragment;

import android.widget.AbsListView;

/** Scrolled to the end of the paid orders: their next page, until a page comes short. */
class OrderHasPayScrollListener implements AbsListView.OnScrollListener {
	final OrderHasPayFragment fragment;

	OrderHasPayScrollListener(OrderHasPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// With first 10, visible 5 and total 15, 15 >= 15 loads the next page; total 0 never does.
		if (total > 0 && first + visible >= total && !fragment.loading && !fragment.endReached) {
			fragment.loading = true;
			// pageNo moves up before the request; a failed request leaves it moved up.
			fragment.pageNo++;
			fragment.loadPaidOrders();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}
}
