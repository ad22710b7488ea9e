/*
 * Routes the failed order page's back view through OrderResultFailActivity.onKeyDown with the back
 * key code and no KeyEvent, the same way as the back key.
 */
package com.synoren.activity.order;

import android.view.KeyEvent;
import android.view.View;

/** Back: as the back key, to the goods. */
class ResultFailBackListener implements View.OnClickListener {
	final OrderResultFailActivity activity;

	ResultFailBackListener(OrderResultFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
