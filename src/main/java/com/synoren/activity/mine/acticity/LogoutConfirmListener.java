/*
 * Dismisses the confirmation dialog and clears the stored login through AdDao. It resets the
 * static userName, starts LoginActivity and then asks ActivityStack to finish every screen it
 * tracks.
 */
package com.synoren.activity.mine.acticity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

/**
 * Confirms MineSettingActivity's logout: the stored login is cleared, LoginActivity opens and every
 * other screen closes.
 */
class LogoutConfirmListener implements View.OnClickListener {
	final MineSettingActivity activity;
	final Dialog dialog;

	LogoutConfirmListener(MineSettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		new AdDao(3, activity).clearUserLog();
		// userName is static, so it would keep the old value after this screen closes unless it is
		// reset here.
		MainFragementActivity.userName = "";
		// The login screen is started before the other screens are closed, so the app still has
		// something to show.
		activity.startActivity(new Intent(activity, LoginActivity.class));
		ActivityStack.getInstance().finishAll();
	}
}
