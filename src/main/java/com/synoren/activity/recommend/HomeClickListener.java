/*
 * Starts the main screen and finishes the goods page; the intent carries no flags, so this call
 * clears none of the activities beneath.
 */
package com.synoren.activity.recommend;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.MainFragementActivity;

/**
 * The goods page's home icon: back to the main screen.
 */
class HomeClickListener implements View.OnClickListener {
	final RecommendGoodsActivity activity;

	HomeClickListener(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainFragementActivity.class));
		activity.finish();
	}
}
