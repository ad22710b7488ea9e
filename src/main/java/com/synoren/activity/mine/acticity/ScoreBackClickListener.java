/*
 * Finishes MineScoreActivity on a tap, without setting any result for the screen that opened it.
 */
package com.synoren.activity.mine.acticity;

import android.view.View;

/**
 * MineScoreActivity's back button.
 */
class ScoreBackClickListener implements View.OnClickListener {
	final MineScoreActivity activity;

	ScoreBackClickListener(MineScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
