/*
 * Reloads NewsCenterActivity's counts and list whenever the broadcast arrives; the intent's
 * contents are not read.
 */
package com.synoren.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "newsReceiver" (sent when a sign-in dialog closes): the counts and the list load again.
 */
class NewsReceiver extends BroadcastReceiver {
	final NewsCenterActivity activity;

	NewsReceiver(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.reload();
	}
}
