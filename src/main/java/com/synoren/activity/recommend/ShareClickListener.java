/*
 * Reuses the activity's one dialog object, setting it up as the share menu on every tap.
 */
package com.synoren.activity.recommend;

import android.view.View;

/**
 * The goods page's share icon: opens the share menu.
 */
class ShareClickListener implements View.OnClickListener {
	final RecommendGoodsActivity activity;

	ShareClickListener(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The type is set before the content is built, and the dialog is shown last.
		activity.loadingDialog.setType(24);
		activity.loadingDialog.setContentView();
		activity.loadingDialog.show();
	}
}
