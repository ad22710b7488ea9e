/*
 * Receives the count adapter's changes and copies the spec, unit price and amount into the count
 * page's fields, then shows the amount and the sum.
 */
package com.synoren.activity.order.bargain;

import com.synoren.activity.order.adapter.OrderCountAdapter;

import java.text.DecimalFormat;

/** The spec or amount picked: the bargain count page keeps them and shows the amount and the sum. */
class AdapterListener implements OrderCountAdapter.Callback {
	final OrderCountActivity activity;

	AdapterListener(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChange(int specsId, double price, int count) {
		activity.specsId = specsId;
		activity.price = price;
		activity.count = count;
		// A price of 12.5 and a count of 3 give 37.5, which the "0.00" pattern shows as "¥37.50".
		activity.totalPrice = price * count;
		activity.amountText.setText("共" + count + "件");
		activity.totalText.setText("¥" + new DecimalFormat("0.00").format(activity.totalPrice));
	}
}
