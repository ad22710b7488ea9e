/*
 * Finishes the records screen on a click, which uncovers whatever activity lies beneath it.
 */
package com.synoren.activity.shopmall;

import android.view.View;

/** Back: closes the records. */
class RecordBackClickListener implements View.OnClickListener {
	final ShopMallRecordActivity activity;

	RecordBackClickListener(ShopMallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
