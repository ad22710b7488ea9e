/*
 * Handles a server code on the Me screens. Only "-10" leads anywhere: a one-button dialog whose
 * reply clears the stored login, resets the shared user name, opens the login page and finishes
 * every activity on the stack.
 */
package com.synoren.activity.mine.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.MyDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

/**
 * The "Me" screens' answer to a server code they cannot go on from: "-10" (the account signed in
 * elsewhere) asks to log in again, which clears the stored login and opens LoginActivity.
 */
public class AddressErrorUtils {

	public static void handleError(final Activity activity, String code, final AdDao userStore) {
		// Any other code returns silently and leaves handling to the caller. A finishing activity
		// is skipped so no dialog is shown on a window that is going away.
		if (!"-10".equals(code) || activity.isFinishing()) {
			return;
		}
		MyDialog dialog = new MyDialog(activity, "dialog", new MyDialog.OnCustomDialogListener() {
			@Override
			public void back(String str) {
				// The dialog's reply string is not examined, so every reply runs the log-out steps
				// in this order.
				userStore.clearUserLog();
				MainFragementActivity.userName = "";
				// The login page is started from this activity before finishAll closes the stacked
				// activities.
				activity.startActivity(new Intent(activity, LoginActivity.class));
				ActivityStack.getInstance().finishAll();
			}
		});
		// The title feature must be requested before setContentView, because Android rejects
		// window features requested after the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setMsgText("该账号已在其他设备登录,点击重新登录");
		dialog.setType(5);
		dialog.setContentView();
		dialog.show();
	}
}
