/*
 * Holds the four text views of one stock row, so a reused row can skip findViewById.
 */
package com.synoren.newlock.module.lock;

import android.widget.TextView;

class StockItemViewHolder {
	TextView name;
	TextView symbol;
	TextView trade;
	TextView changePercent;
	final StockListAdapter adapter;

	StockItemViewHolder(StockListAdapter adapterV) {
		adapter = adapterV;
	}
}
