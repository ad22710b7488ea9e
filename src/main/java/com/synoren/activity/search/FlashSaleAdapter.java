/*
 * Builds each flash-sale row by letting ClassifyAdapter inflate and fill the shared goods row,
 * then showing the flash-sale block and filling its state label, sold share and countdown from the
 * same goods map.
 */
package com.synoren.activity.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.view.RecommendTimeTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the flash sales: the goods row with the time left until the sale ends (state 1, on) or
 * starts (state 2, to come) and the share already sold.
 */
class FlashSaleAdapter extends ClassifyAdapter {

	FlashSaleAdapter(Context context, ArrayList items) {
		super(context, items, "flashSale");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		HashMap goods = (HashMap) items.get(position);
		// Any state other than "1", including a missing one, counts as not started.
		boolean on = "1".equals(goods.get("state"));
		// When on, the countdown runs to endTime with mode 2, otherwise to startTime with mode 1,
		// both from the row's nowTime; each time must be a numeric string or Long.parseLong
		// throws.
		row.findViewById(R.id.item_flash_sale).setVisibility(View.VISIBLE);
		((TextView) row.findViewById(R.id.item_flash_state)).setText(on ? "距结束" : "距开始");
		((TextView) row.findViewById(R.id.item_flash_rate)).setText("已抢" + goods.get("rate") + "%");
		((RecommendTimeTextView) row.findViewById(R.id.item_flash_time)).setCountdown(
				Long.parseLong((String) goods.get(on ? "endTime" : "startTime")), Long.parseLong((String) goods.get("nowTime")),
				on ? 2 : 1);
		return row;
	}
}
