/*
 * Passes GoodExchangeFragment's views and goods list to MallGoodsCallback, which does all of the
 * reply handling.
 */
package com.synoren.activity.shopmall.fragment;

/** act=glist for the mall's goods tab. */
class GoodsResponseCallback extends MallGoodsCallback {

	GoodsResponseCallback(GoodExchangeFragment fragment, String[] credentials) {
		super(fragment, credentials, fragment.refreshView, fragment.errorLayout, fragment.notifyText, fragment.goodGridView,
				fragment.listA);
	}
}
