/*
 * Finishes OrderActivity when the order page's back view is tapped; nothing is saved or sent
 * first.
 */
package com.synoren.activity.order;

import android.view.View;

/** Back: closes the order page. */
class OrderBackClickListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderBackClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
