/*
 * Closes the order detail page when its back view is tapped, finishing OrderDetailActivity with no
 * other state change.
 */
package com.synoren.activity.order;

import android.view.View;

/** Back: closes the order's detail. */
class DetailBackListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	DetailBackListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
