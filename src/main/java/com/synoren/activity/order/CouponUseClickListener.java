package com.synoren.activity.order;

import android.view.View;

/** The coupon row: uses the best coupon the order can take (couponId 1), or none (0), and works it out again. */
class CouponUseClickListener implements View.OnClickListener {
	final OrderActivity activity;

	CouponUseClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles between no coupon (0) and 1; any other id, such as 5 from the coupon picker,
		// becomes 0, and loadOrderData then runs with the new value.
		activity.couponId = activity.couponId == 0 ? 1 : 0;
		activity.loadOrderData();
	}
}
