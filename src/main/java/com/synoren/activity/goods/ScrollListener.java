/*
 * Only the idle state is checked, so a load starts when scrolling stops with the last row on
 * screen; onScroll is left empty.
 */
package com.synoren.activity.goods;

import android.widget.AbsListView;

/**
 * Scrolling of FragmentSelfGood's list: reaching its end loads the next page, unless the last
 * one came or a load runs.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final FragmentSelfGood fragment;

	ScrollListener(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A last visible position of count minus 1 means the final row is showing. With an empty
		// goodsList no load starts, so the first page comes only from a refresh.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
				&& !fragment.noMoreData && !fragment.isLoadMore && !fragment.goodsList.isEmpty()) {
			fragment.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
