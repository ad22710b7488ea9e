/*
 * Passes CouponExchangeFragment's views and goods list to MallGoodsCallback, which does all of the
 * reply handling.
 */
package com.synoren.activity.shopmall.fragment;

/** act=glist&type=12 for the mall's coupons tab. */
class CouponResponseCallback extends MallGoodsCallback {

	CouponResponseCallback(CouponExchangeFragment fragment, String[] credentials) {
		super(fragment, credentials, fragment.refreshView, fragment.errorLayout, fragment.notifyText, fragment.goodGridView,
				fragment.listA);
	}
}
