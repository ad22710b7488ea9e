/*
 * Opens MineAddressListActivity from the order page, passing the current addressId as
 * "userAddressId" so the picker gets the address in use; 0 means the order has no address yet.
 */
package com.synoren.activity.order;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.mine.acticity.MineAddressListActivity;

/** The address row (or the row to add one): the address picker, which answers "orderAddressReceiver". */
class OrderAddressClickListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderAddressClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MineAddressListActivity.class).putExtra("userAddressId", activity.addressId));
	}
}
