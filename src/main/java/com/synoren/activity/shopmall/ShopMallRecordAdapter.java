/*
 * Hands RecordListAdapter the records activity's own list. That list is the one RecordLoadCallback
 * clears and refills, and the adapter holds it by reference, not as a copy.
 */
package com.synoren.activity.shopmall;

import android.content.Context;

import com.synoren.activity.shopmall.fragment.RecordListAdapter;

/** The rows of the mall's exchange records screen: its records, as the records tab shows them. */
class ShopMallRecordAdapter extends RecordListAdapter {

	ShopMallRecordAdapter(ShopMallRecordActivity activity, Context context) {
		super(activity.records, context);
	}
}
