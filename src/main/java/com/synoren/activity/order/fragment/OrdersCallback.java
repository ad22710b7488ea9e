package com.synoren.activity.order.fragment;

/** A page of all the account's orders. */
class OrdersCallback extends OrderPageCallback {
	final OrdersFragment host;

	OrdersCallback(OrdersFragment fragment) {
		super(fragment, fragment.listView, fragment.emptyImage, fragment.loadingLayout, fragment.orders, fragment.adapter,
				fragment.pageSize, fragment.userHelper);
		this.host = fragment;
	}

	@Override
	void done(boolean end, int total) {
		host.loading = false;
		host.endReached = end;
	}

	@Override
	void failed() {
		if (host.pageNo > 1) {
			host.pageNo--;
		}
	}
}
