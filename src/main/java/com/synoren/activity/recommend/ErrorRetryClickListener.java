/*
 * Retry calls loadGoodsDetail again; nothing on the page is cleared before the new request.
 */
package com.synoren.activity.recommend;

import android.view.View;

/**
 * The goods page's network error layer: loads the goods again.
 */
class ErrorRetryClickListener implements View.OnClickListener {
	final RecommendGoodsActivity activity;

	ErrorRetryClickListener(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadGoodsDetail();
	}
}
