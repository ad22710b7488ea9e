/*
 * Takes the place of ClassifyAdapter's default click, so the goods page gets the fixed from value
 * isNewUser instead of the adapter's own.
 */
package com.synoren.activity.search;

import android.content.Intent;

import com.synoren.activity.recommend.RecommendGoodsActivity;

import java.util.HashMap;

/**
 * A row of the new-user list: opens its goods page, the list named as where it came from.
 */
class ClassifyItemListener implements ClassifyAdapter.ItemListener {
	final ClassifyNoSearchActivity activity;

	ClassifyItemListener(ClassifyNoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(HashMap goods) {
		Intent intent = new Intent(activity, RecommendGoodsActivity.class);
		// The string goodsId from rows() is parsed into an int extra; a non-numeric value throws
		// NumberFormatException.
		intent.putExtra("goodsId", Integer.parseInt((String) goods.get("goodsId")));
		intent.putExtra("from", "isNewUser");
		activity.startActivity(intent);
	}
}
