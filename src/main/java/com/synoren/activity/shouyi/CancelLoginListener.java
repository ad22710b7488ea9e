/*
 * When the repeated-login dialog is cancelled, wipes the saved user log and the shared user name,
 * opens LoginActivity, then finishes every activity on ActivityStack so only a fresh sign-in
 * remains.
 */
package com.synoren.activity.shouyi;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

// 定义一个监听器
	class CancelLoginListener implements DialogInterface.OnCancelListener {
		/**
		 * Gives access to the DetailActivity whose accountStore and context are used here.
		 */
		final ScoreLoadCallback owner;

		CancelLoginListener(ScoreLoadCallback scoreLoadCallback) {
			this.owner = scoreLoadCallback;
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			owner.activity.accountStore.clearUserLog();
			MainFragementActivity.userName = null;
			Intent intent = new Intent();
			intent.setClass(owner.activity, LoginActivity.class);
			owner.activity.startActivity(intent);
			ActivityStack.getInstance().finishAll();
		}
	}
