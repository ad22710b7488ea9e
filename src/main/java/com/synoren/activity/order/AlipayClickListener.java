/*
 * Picks Alipay on the order page: sets the activity's payType to "alipay" and redraws both payment
 * marks through the shared OrderRequestCallback.payType.
 */
package com.synoren.activity.order;

import android.view.View;

/** Pay with Alipay. */
class AlipayClickListener implements View.OnClickListener {
	final OrderActivity activity;

	AlipayClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payType = "alipay";
		OrderRequestCallback.payType(activity);
	}
}
