package com.synoren.activity.view;

import android.view.ViewTreeObserver;

/**
 * Once the header is laid out, its content's height becomes the pull distance that starts a
 * refresh.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullToRefreshListView listView;

	HeaderLayoutListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.loadingHeight = listView.headerContent.getHeight();
		listView.getmHeaderView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
