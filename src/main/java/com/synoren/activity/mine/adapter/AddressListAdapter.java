/*
 * Address-picker version of AddressAdapter that preselects the address named by the opening
 * intent.
 */
package com.synoren.activity.mine.adapter;

import com.synoren.activity.mine.acticity.MineAddressListActivity;

/**
 * Rows of the address picker: as AddressAdapter, with the address the order uses marked.
 */
public class AddressListAdapter extends AddressAdapter {

	public AddressListAdapter(MineAddressListActivity activity) {
		super(activity);
		// The int extra becomes a string so it can match the rows' string ids. With no extra, the
		// default 0 gives "0".
		selectedId = String.valueOf(activity.getIntent().getIntExtra("userAddressId", 0));
	}
}
