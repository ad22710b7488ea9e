package com.synoren.activity.view;

/**
 * Always scrolls back; the refresh time updates only when hasMore is true.
 */
class RefreshCompleteTask implements Runnable {

	final PullToRefreshListView listView;
	final boolean hasMore;

	RefreshCompleteTask(PullToRefreshListView listView, boolean hasMore) {
		this.listView = listView;
		this.hasMore = hasMore;
	}

	@Override
	public void run() {
		this.listView.smoothScrollBack();
		if (hasMore) {
			this.listView.updateLastRefreshTime();
		}
	}
}
