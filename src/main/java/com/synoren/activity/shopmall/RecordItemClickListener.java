/*
 * Starts GoodOrderDetailActivity for a tapped record and passes the record's id, goods id, status
 * and reason as extras.
 */
package com.synoren.activity.shopmall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synoren.activity.shopmall.fragment.ExchangeInfo;
import com.synoren.activity.shopmall.fragment.GoodOrderDetailActivity;

/** A record (the header aside) opens its order's detail. */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final ShopMallRecordActivity activity;

	RecordItemClickListener(ShopMallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the list view, so it counts header rows. A header gives
		// back something other than an ExchangeInfo, null included, and the instanceof test then
		// ignores the tap.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ExchangeInfo) {
			ExchangeInfo info = (ExchangeInfo) item;
			Intent intent = new Intent(activity, GoodOrderDetailActivity.class);
			// GoodOrderDetailActivity copies "infoId" into "orderId" before its parent's onCreate
			// runs.
			intent.putExtra("infoId", info.getId());
			intent.putExtra("goodsId", info.getGoodsId());
			intent.putExtra("status", info.getStatus());
			intent.putExtra("reason", info.getReason());
			activity.startActivity(intent);
		}
	}
}
