/*
 * Opens RecommendGoodsActivity for the tapped grid cell, passing its goodsId as an int and from as
 * RecommendActivity.
 */
package com.synoren.activity.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A goods of the recommendation page's grid: opens its goods page.
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendActivity fragment;

	GoodsItemClickListener(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), RecommendGoodsActivity.class);
		// goodsList rows are HashMaps holding goodsId as a string, and parseInt throws if the
		// value is missing or not a number; position indexes goodsList directly, so the grid must
		// show exactly that list.
		intent.putExtra("goodsId", Integer.parseInt((String) ((HashMap) fragment.goodsList.get(position)).get("goodsId")));
		intent.putExtra("from", "RecommendActivity");
		fragment.startActivity(intent);
	}
}
