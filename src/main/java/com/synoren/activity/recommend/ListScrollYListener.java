/*
 * Hides or shows the fragment's back-to-top image on every vertical scroll report from its
 * pull-to-refresh list.
 */
package com.synoren.activity.recommend;

import android.view.View;

import com.synoren.activity.view.PullToRefreshListView;

/**
 * The recommendation page's scroll: the back-to-top button shows once the list is a screen down.
 */
class ListScrollYListener implements PullToRefreshListView.OnScrollYListener {
	final RecommendActivity fragment;

	ListScrollYListener(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollY(int scrollY) {
		// The offset is compared with the list's own height. At a height of 800, a scrollY of 801
		// shows the button and 800 or less hides it.
		fragment.scrollTopImage.setVisibility(scrollY > fragment.listView.getHeight() ? View.VISIBLE : View.GONE);
	}
}
