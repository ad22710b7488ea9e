/*
 * Routes the failed payment page's button through OrderPayResultFailActivity.onKeyDown with the
 * back key code and no KeyEvent, the same way as pressing back.
 */
package com.synoren.activity.order;

import android.view.KeyEvent;
import android.view.View;

/** The failed payment's button: as the back key, to the unpaid orders. */
class ResultFailClickListener implements View.OnClickListener {
	final OrderPayResultFailActivity activity;

	ResultFailClickListener(OrderPayResultFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
