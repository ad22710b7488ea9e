/*
 * Stores headerContent's height in loadingHeight after the first layout, then removes itself so
 * later layouts do not change it.
 */
package com.synoren.activity.view;

import android.view.ViewTreeObserver;

/**
 * 头部第一次布局后记下刷新所需的高度, 然后不再监听
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullToRefreshListView listView;

	HeaderLayoutListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.loadingHeight = listView.headerContent.getHeight();
		listView.headerContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
