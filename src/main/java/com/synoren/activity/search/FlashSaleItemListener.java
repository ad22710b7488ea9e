/*
 * Handles taps on ClassifyNoSearchActivity's flash-sale rows; only a state of "1" leads on, to
 * RecommendGoodsActivity with the goods id and a "flashSale" origin.
 */
package com.synoren.activity.search;

import android.content.Intent;

import com.synoren.activity.recommend.RecommendGoodsActivity;
import com.synoren.util.ToastUtils;

import java.util.HashMap;

/**
 * A flash sale's row: a sale to come only says so; one on opens its goods page.
 */
class FlashSaleItemListener implements ClassifyAdapter.ItemListener {
	final ClassifyNoSearchActivity activity;

	FlashSaleItemListener(ClassifyNoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(HashMap goods) {
		// A missing state counts as not started, so the toast shows and nothing opens.
		if (!"1".equals(goods.get("state"))) {
			ToastUtils.show(activity, "活动尚未开始");
			return;
		}
		Intent intent = new Intent(activity, RecommendGoodsActivity.class);
		// goodsId arrives as a string in the row map and is sent as an int; a non-numeric value
		// throws NumberFormatException.
		intent.putExtra("goodsId", Integer.parseInt((String) goods.get("goodsId")));
		intent.putExtra("from", "flashSale");
		activity.startActivity(intent);
	}
}
