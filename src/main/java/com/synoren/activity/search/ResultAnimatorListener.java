/*
 * A Runnable that only hides ClassifyActivity's ivScrollTop; the code that posts it decides when
 * it runs.
 */
package com.synoren.activity.search;

import android.view.View;

/**
 * Runs just after ClassifyActivity's results went back to their top: the back-to-top button hides.
 */
class ResultAnimatorListener implements Runnable {
	final ClassifyActivity activity;

	ResultAnimatorListener(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ivScrollTop.setVisibility(View.GONE);
	}
}
