/*
 * Calls MineAccountActivity's loadAccountView for every broadcast it receives and ignores the
 * intent's contents, so the account screen redraws its state.
 */
package com.synoren.activity.mine.acticity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "wxReceiver" for MineAccountActivity: the WeChat binding changed, so its state is read again.
 */
class OnFooterRefreshListener extends BroadcastReceiver {
	final MineAccountActivity activity;

	OnFooterRefreshListener(MineAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadAccountView();
	}
}
