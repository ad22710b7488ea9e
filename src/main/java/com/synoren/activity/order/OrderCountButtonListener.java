/*
 * Starts OrderActivity with the goods, spec and count picked on the count page, plus starting
 * values for every other choice.
 */
package com.synoren.activity.order;

import android.content.Intent;
import android.view.View;

import com.synoren.util.ToastUtils;

/**
 * The count page's button: the goods, spec and amount go on to the order page, which starts with
 * the default address, the best coupon, no balance and the default payment.
 */
class OrderCountButtonListener implements View.OnClickListener {
	final OrderCountActivity activity;

	OrderCountButtonListener(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// specsId stays 0 until OrderCountAdapterCallback reports a spec, so 0 means nothing
		// picked and the order page is not opened.
		if (activity.specsId == 0) {
			ToastUtils.show(activity, "请选择规格");
			return;
		}
		Intent intent = new Intent(activity, OrderActivity.class);
		intent.putExtra("goodsId", activity.goodsId);
		intent.putExtra("specsId", activity.specsId);
		intent.putExtra("count", activity.count);
		// Address 0, couponId 1 (the same best-coupon value CouponUseClickListener uses), yqhCheck
		// 0 and an empty payType are the starting choices.
		intent.putExtra("userAddressId", 0);
		intent.putExtra("couponId", 1);
		intent.putExtra("yqhCheck", 0);
		intent.putExtra("payType", "");
		intent.putExtra("comment", "");
		activity.startActivity(intent);
	}
}
