/*
 * Turns a tap on the picker's list into a broadcast that carries that row's numeric address id,
 * then finishes the picker so only the receiving screen reacts.
 */
package com.synoren.activity.mine.acticity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A row of the address picker: its address goes to the order page ("orderAddressReceiver" with
 * userAddressId) and the picker closes.
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final MineAddressListActivity activity;

	AddressItemClickListener(MineAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes addressList directly, which works because AddressListCallback gives the
		// adapter the same list it stores here.
		HashMap row = (HashMap) activity.addressList.get(position);
		// AddressListCallback stores every field as text, so the id is parsed back here; a
		// non-numeric value throws NumberFormatException.
		activity.userAddressId = Integer.parseInt((String) row.get("useraddressid"));
		Intent picked = new Intent("orderAddressReceiver");
		picked.putExtra("userAddressId", activity.userAddressId);
		activity.sendBroadcast(picked);
		activity.finish();
	}
}
