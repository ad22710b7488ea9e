/*
 * Takes the picked coupon id from the broadcast and asks for the bargain order again.
 */
package com.synoren.activity.order.bargain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "orderCouponLogReceiver" (a coupon picked): the bargain order is worked out again with it. */
class CouponReceiver extends BroadcastReceiver {
	final OrderActivity activity;

	CouponReceiver(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the intent has no "couponId", the current coupon is kept.
		activity.couponId = intent.getIntExtra("couponId", activity.couponId);
		activity.loadBargain();
	}
}
