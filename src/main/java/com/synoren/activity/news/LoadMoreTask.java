/*
 * Ends the load-more state by calling the activity's onRefreshComplete when the posted delay runs.
 */
package com.synoren.activity.news;

/**
 * Posted a second after the foot asked for more: the foot stops loading.
 */
class LoadMoreTask implements Runnable {
	final NewsCenterActivity activity;

	LoadMoreTask(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onRefreshComplete();
	}
}
