/*
 * Toggles the coupon and asks for the order again.
 */
package com.synoren.activity.order.bargain;

import android.view.View;

/** The coupon row: the best coupon the order can take (couponId 1), or none (0), and the order worked out again. */
class CouponUseClickListener implements View.OnClickListener {
	final OrderActivity activity;

	CouponUseClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 0 becomes 1 and any other id becomes 0, so a coupon of 57 goes to none.
		activity.couponId = activity.couponId == 0 ? 1 : 0;
		activity.loadBargain();
	}
}
