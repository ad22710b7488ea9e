/*
 * Sends the payment page's back button through the activity's own onKeyDown with the back key code
 * and no KeyEvent, so the button and the back key take one path.
 */
package com.synoren.activity.order;

import android.view.KeyEvent;
import android.view.View;

/** Back on the payment page: as the back key, to the unpaid orders. */
class BackClickListener implements View.OnClickListener {
	final OrderResultSuccessActivity activity;

	BackClickListener(OrderResultSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
