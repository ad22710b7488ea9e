/*
 * Compares the first visible row when a touch scroll starts with the one when scrolling stops. A
 * larger end index means the list moved down, so rlType hides; otherwise it shows.
 */
package com.synoren.activity.search;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scrolling of ClassifyActivity's results: the category tabs hide while the list goes down and
 * come back when it goes up.
 */
class ScrollStateListener implements AbsListView.OnScrollListener {
	final ClassifyActivity activity;

	ScrollStateListener(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			// Positions are row indexes, not pixels: start 3 and end 7 hides the tabs, start 7 and
			// end 3 shows them, and ending on the same row shows them.
			activity.scrollStartY = view.getFirstVisiblePosition();
		} else if (scrollState == SCROLL_STATE_IDLE) {
			activity.scrollEndY = view.getFirstVisiblePosition();
			activity.rlType.setVisibility(activity.scrollEndY > activity.scrollStartY ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
