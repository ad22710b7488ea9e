/*
 * Closes two screens with one click: the mall through the shared ActivityStack, then this records
 * screen.
 */
package com.synoren.activity.shopmall;

import android.view.View;

import com.common.util.ActivityStack;

/** Home: closes the records and the mall, back to the page the mall was opened from. */
class RecordHomeClickListener implements View.OnClickListener {
	final ShopMallRecordActivity activity;

	RecordHomeClickListener(ShopMallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The mall is finished first, so closing the records screen does not uncover it.
		ActivityStack.getInstance().finishActivity(ShopMallActivity.class);
		activity.finish();
	}
}
