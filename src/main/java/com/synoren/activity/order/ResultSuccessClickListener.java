/*
 * Routes the paid page's button through OrderPayResultSuccessActivity.onKeyDown with the back key
 * code and no KeyEvent, so it leaves the page the way back does.
 */
package com.synoren.activity.order;

import android.view.KeyEvent;
import android.view.View;

/** The paid page's button: as the back key, to the paid orders. */
class ResultSuccessClickListener implements View.OnClickListener {
	final OrderPayResultSuccessActivity activity;

	ResultSuccessClickListener(OrderPayResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
