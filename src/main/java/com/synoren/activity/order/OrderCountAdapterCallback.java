/*
 * Receives spec and amount choices from OrderCountAdapter and stores them on OrderCountActivity,
 * where OrderCountButtonListener later reads them.
 */
package com.synoren.activity.order;

import com.synoren.activity.order.adapter.OrderCountAdapter;

import java.text.DecimalFormat;

/** The spec or amount picked: the count page keeps them and shows the amount and the sum. */
class OrderCountAdapterCallback implements OrderCountAdapter.Callback {
	final OrderCountActivity activity;

	OrderCountAdapterCallback(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChange(int specsId, double price, int count) {
		activity.specsId = specsId;
		activity.unitPrice = price;
		activity.count = count;
		// Example: price 12.5 and count 3 give totalPrice 37.5, shown as "¥37.50" by the
		// two-decimal format.
		activity.totalPrice = price * count;
		activity.amountText.setText("共" + count + "件");
		activity.totalText.setText("¥" + new DecimalFormat("0.00").format(activity.totalPrice));
	}
}
