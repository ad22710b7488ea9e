/*
 * Writes whatever string the area picker returns straight into MineAddressEditActivity's areaTv,
 * with no parsing or checking of the text.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.MyDialog;

/**
 * MineAddressEditActivity's area picker: the picked "province-city-county" fills the area field.
 */
class AddressEditAreaDialogListener implements MyDialog.OnCustomDialogListener {
	final MineAddressEditActivity activity;

	AddressEditAreaDialogListener(MineAddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
		activity.areaTv.setText(str);
	}
}
