/*
 * A delayed task that checks isAdded first, so both steps are skipped once the fragment has left
 * its activity.
 */
package com.synoren.activity.recommend;

/**
 * Posted by RecommendActivity.onResume: records the page view and offers the day's sign-in.
 */
class StartDelayedTask implements Runnable {
	final RecommendActivity fragment;

	StartDelayedTask(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			// The page event is reported before the sign-in dialog is offered.
			fragment.reportPageEvent();
			fragment.showSignInDialog();
		}
	}
}
