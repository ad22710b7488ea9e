/*
 * Takes the coupon picked in the coupon list and reloads the order with it.
 */
package com.synoren.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "orderCouponLogReceiver" (a coupon picked): the order is worked out again with it. */
class OrderCouponLogReceiver extends BroadcastReceiver {
	final OrderActivity activity;

	OrderCouponLogReceiver(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without a "couponId" extra the current coupon stays and the order still reloads; 0 means
		// no coupon, which the coupon row shows as "不使用".
		activity.couponId = intent.getIntExtra("couponId", activity.couponId);
		activity.loadOrderData();
	}
}
