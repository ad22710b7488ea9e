/*
 * Routes the confirm button on the failed order page through OrderResultFailActivity.onKeyDown
 * with the back key code and no KeyEvent, the same way as ResultFailBackListener.
 */
package com.synoren.activity.order;

import android.view.KeyEvent;
import android.view.View;

/** The button under the reason: as the back key, to the goods. */
class ResultFailConfirmListener implements View.OnClickListener {
	final OrderResultFailActivity activity;

	ResultFailConfirmListener(OrderResultFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
