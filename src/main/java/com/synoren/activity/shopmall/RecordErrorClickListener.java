/*
 * Reloads the records by calling loadRecords(1), the same call the reload broadcast makes, so a
 * tap on the error panel retries.
 */
package com.synoren.activity.shopmall;

import android.view.View;

/** The network error panel: loads the records again. */
class RecordErrorClickListener implements View.OnClickListener {
	final ShopMallRecordActivity activity;

	RecordErrorClickListener(ShopMallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadRecords(1);
	}
}
