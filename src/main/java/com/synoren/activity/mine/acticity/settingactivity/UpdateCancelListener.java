/*
 * MyDialog answers with a control's id plus "-i"; only ivcle calls showUpdateDialog again, and any
 * other answer does nothing here.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import com.common.util.MyDialog;
import com.synoren.activity.R;

/**
 * MoreAboutActivity's "not now" confirmation: going back to the choice shows the update dialog again.
 */
class UpdateCancelListener implements MyDialog.OnCustomDialogListener {
	final MoreAboutActivity activity;

	UpdateCancelListener(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
		if ((R.id.ivcle + "-i").equals(str)) {
			activity.showUpdateDialog();
		}
	}
}
