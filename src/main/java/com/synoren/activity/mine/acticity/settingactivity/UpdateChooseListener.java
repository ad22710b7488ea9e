/*
 * Listens for MoreAboutActivity's download confirmation and starts downloading from the URL held
 * in the activity's update info when the confirm choice comes back.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import com.common.util.MyDialog;
import com.synoren.activity.R;

/**
 * MoreAboutActivity's download confirmation: "go" downloads the new version.
 */
class UpdateChooseListener implements MyDialog.OnCustomDialogListener {
	final MoreAboutActivity activity;

	UpdateChooseListener(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
		// The dialog reports the tapped control as a string. Only the go button's id followed by
		// "-i" starts the download; any other reply starts nothing.
		if ((R.id.ivgo + "-i").equals(str)) {
			activity.startUpdateDownload(activity.updateInfo.getUrl());
		}
	}
}
