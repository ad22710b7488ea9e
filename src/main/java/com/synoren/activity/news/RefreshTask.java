/*
 * Ends the pull-to-refresh state by calling the activity's onRefreshComplete when the posted delay
 * runs.
 */
package com.synoren.activity.news;

/**
 * Posted a second after a pull to refresh: the header closes with the refresh time.
 */
class RefreshTask implements Runnable {
	final NewsCenterActivity activity;

	RefreshTask(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onRefreshComplete();
	}
}
