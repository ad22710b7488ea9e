/*
 * Sends the back arrow through onBackPressed, so the activity's own back handling runs instead of
 * a plain finish.
 */
package com.synoren.activity.recommend;

import android.view.View;

/**
 * The goods page's back arrow.
 */
class BackClickListener implements View.OnClickListener {
	final RecommendGoodsActivity activity;

	BackClickListener(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
