/*
 * Retries loading when NewsCenterActivity's network error layer is tapped, using the same reload
 * that runs after other changes.
 */
package com.synoren.activity.news;

import android.view.View;

/**
 * The network error layer: loads again.
 */
class ErrorRetryClickListener implements View.OnClickListener {
	final NewsCenterActivity activity;

	ErrorRetryClickListener(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reload();
	}
}
