/*
 * Finishes NewsCenterActivity when the back arrow in its title is tapped, leaving the message
 * centre.
 */
package com.synoren.activity.news;

import android.view.View;

/**
 * The title's back arrow: closes the message centre.
 */
class BackClickListener implements View.OnClickListener {
	final NewsCenterActivity activity;

	BackClickListener(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
