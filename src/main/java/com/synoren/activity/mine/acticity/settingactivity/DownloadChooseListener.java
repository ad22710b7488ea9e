/*
 * MyDialog reports the tapped control as its resource id followed by "-i"; only ivgo calls
 * installApk, and any other answer does nothing.
 */
package com.synoren.activity.mine.acticity.settingactivity;

import com.common.util.MyDialog;
import com.synoren.activity.R;

/**
 * MoreAboutActivity's "downloaded, install?" dialog: "go" opens the installer.
 */
class DownloadChooseListener implements MyDialog.OnCustomDialogListener {
	final MoreAboutActivity activity;

	DownloadChooseListener(MoreAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
		if ((R.id.ivgo + "-i").equals(str)) {
			activity.installApk();
		}
	}
}
