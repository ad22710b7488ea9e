/*
 * Maps a tap on a list row to a stock detail load, shifting the position down by two: row 2 loads
 * favoriteItems index 0.
 */
package com.synoren.newlock.module.lock;

import android.view.View;
import android.widget.AdapterView;

class StockItemClickListener implements AdapterView.OnItemClickListener {

	final StockFragment fragment;

	StockItemClickListener(StockFragment stockfragmentV) {
		fragment = stockfragmentV;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		fragment.loadStockDetail(position - 2);
	}
}
