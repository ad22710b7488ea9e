/*
 * Closes the goods page on any broadcast that reaches it; the intent and its extras are never
 * read.
 */
package com.synoren.activity.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "finishRecommendGoodsActivityReceiver": the goods page closes.
 */
class FinishReceiver extends BroadcastReceiver {
	final RecommendGoodsActivity activity;

	FinishReceiver(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
