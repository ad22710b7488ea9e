/*
 * Runs when the user confirms the repeated-login dialog: clears the saved user log, blanks the
 * shared user name, opens LoginActivity and finishes all activities tracked by ActivityStack.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

// 定义一个账号重复登录的回调函数
	class ReLoginCallback implements ResultCallback {
		final ScoreLoadCallback owner;

		ReLoginCallback(ScoreLoadCallback scoreLoadCallback) {
			this.owner = scoreLoadCallback;
		}

		@Override
		public void onResult(String resultCode) {
			owner.activity.accountStore.clearUserLog();
			// Sets an empty string here, whereas CancelLoginListener sets null.
			MainFragementActivity.userName = "";
			Intent intent = new Intent();
			intent.setClass(owner.activity, LoginActivity.class);
			owner.activity.startActivity(intent);
			ActivityStack.getInstance().finishAll();
		}
	}
