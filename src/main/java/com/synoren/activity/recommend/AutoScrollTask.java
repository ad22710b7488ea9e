/*
 * Doesn't move the pager itself; it sends the next page index to fragment.handler as the message's
 * what and leaves the page change to that handler.
 */
package com.synoren.activity.recommend;

import android.support.v4.view.PagerAdapter;

/**
 * Every 5 s (off the main thread): the recommendation page's banner moves on one page, back to
 * the first after the last.
 */
class AutoScrollTask implements Runnable {
	final RecommendActivity fragment;

	AutoScrollTask(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		PagerAdapter adapter = fragment.bannerPager.getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			// With 4 banners at position 3 it sends 0; scrollPosition is kept current by the
			// pager's page-change listener.
			fragment.handler.sendEmptyMessage((fragment.scrollPosition + 1) % adapter.getCount());
		}
	}
}
