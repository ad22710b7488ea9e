/*
 * Gives the loading dialog the listener that MyDialog needs; back ignores the string it receives
 * and changes nothing on the activity.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.MyDialog;

/**
 * MineAddressEditActivity's loading dialog: a tap only closes it.
 */
class AddressEditLoadingDialogListener implements MyDialog.OnCustomDialogListener {
	final MineAddressEditActivity activity;

	AddressEditLoadingDialogListener(MineAddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
	}
}
