/*
 * Listener given to the balance explanation dialog; back ignores the string it gets and changes
 * nothing on the order page.
 */
package com.synoren.activity.order;

import com.common.util.MyDialog;

/** The balance explanation closes on its button; nothing else to do. */
class OrderDialogCallback implements MyDialog.OnCustomDialogListener {
	final OrderActivity activity;

	OrderDialogCallback(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
	}
}
