/*
 * A Runnable holding a tab position. When run, it calls scrollToTab. Being posted, it runs after
 * the main-thread work that is already queued.
 */
package com.synoren.activity.search;

/**
 * Posted after ClassifyActivity marked its filters: the current tab scrolls into the middle.
 */
class OnFooterRefreshListener implements Runnable {
	final ClassifyActivity activity;
	final int position;

	OnFooterRefreshListener(ClassifyActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.scrollToTab(position);
	}
}
