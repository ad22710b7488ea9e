/*
 * Finishes OrderCountActivity when the count page's back view is tapped, dropping the spec and
 * amount picked there.
 */
package com.synoren.activity.order;

import android.view.View;

/** Back: closes the count page. */
class OrderCountBackClickListener implements View.OnClickListener {
	final OrderCountActivity activity;

	OrderCountBackClickListener(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
