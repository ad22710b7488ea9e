/*
 * Listener for the balance explanation dialog; its back() does nothing.
 */
package com.synoren.activity.order.bargain;

import com.common.util.MyDialog;

/** The balance explanation closes on its button; nothing else to do. */
class OrderDialogListener implements MyDialog.OnCustomDialogListener {
	final OrderActivity activity;

	OrderDialogListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
	}
}
