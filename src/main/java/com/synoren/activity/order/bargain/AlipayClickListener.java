/*
 * Records Alipay as the payment and redraws the two payment marks.
 */
package com.synoren.activity.order.bargain;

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
		BargainCallback.payType(activity);
	}
}
