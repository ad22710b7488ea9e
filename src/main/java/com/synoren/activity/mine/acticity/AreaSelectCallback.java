/*
 * Stores the picked area text in MineAccountActivity's areaValue, then passes it to updateInfo
 * together with the area row's id mine_account_area_lly.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.MyDialog;
import com.synoren.activity.R;

/**
 * MineAccountActivity's area picker: the picked "province-city-county" is sent as the new area.
 */
class AreaSelectCallback implements MyDialog.OnCustomDialogListener {
	final MineAccountActivity activity;

	AreaSelectCallback(MineAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
		activity.areaValue = str;
		activity.updateInfo(R.id.mine_account_area_lly, str);
	}
}
