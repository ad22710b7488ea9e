/*
 * Adds nothing to CouponUnusedAdapter; its rows are bound exactly as there.
 */
package com.synoren.activity.coupon.adapter;

import android.content.Context;

/**
 * Rows of the usable coupons, as CouponUnusedAdapter shows them.
 */
public class CouponUsedAdapter extends CouponUnusedAdapter {

	public CouponUsedAdapter(Context context) {
		super(context);
	}
}
