/*
 * Gives the result dialog the listener that MyDialog needs; back ignores the string it receives
 * and changes nothing on the activity.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.MyDialog;

/**
 * MineAddressEditActivity's result dialog: a tap only closes it.
 */
class AddressEditResultDialogListener implements MyDialog.OnCustomDialogListener {
	final MineAddressEditActivity activity;

	AddressEditResultDialogListener(MineAddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
	}
}
