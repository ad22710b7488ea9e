package com.synoren.activity.order.fragment;

import android.content.Intent;

/** A page of the unpaid orders. The order list is told how many there are (noPayNumReceiver). */
class OrderReadyPayCallback extends OrderPageCallback {
	final OrderReadyPayFragment host;

	OrderReadyPayCallback(OrderReadyPayFragment fragment) {
		super(fragment, fragment.listView, fragment.emptyImage, fragment.loadingLayout, fragment.orders, fragment.adapter,
				fragment.pageSize, fragment.userHelper);
		this.host = fragment;
	}

	@Override
	void done(boolean end, int total) {
		host.loading = false;
		host.endReached = end;
		if (host.getActivity() != null) {
			host.getActivity().sendBroadcast(new Intent("noPayNumReceiver").putExtra("num", total));
		}
	}

	@Override
	void failed() {
		if (host.pageNo > 1) {
			host.pageNo--;
		}
	}
}
