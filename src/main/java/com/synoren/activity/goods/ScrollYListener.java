/*
 * Compares each reported scroll offset with the list view's own height. For example, a
 * 1200-pixel-tall list shows the button at scrollY 1201 and hides it at 1200 or less.
 */
package com.synoren.activity.goods;

import android.view.View;

import com.synoren.activity.view.PullToRefreshListView;

/**
 * FragmentSelfGood's list scroll: the back-to-top button shows once the list is a screen down.
 */
class ScrollYListener implements PullToRefreshListView.OnScrollYListener {
	final FragmentSelfGood fragment;

	ScrollYListener(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollY(int scrollY) {
		fragment.scrollTopIcon.setVisibility(scrollY > fragment.goodsListView.getHeight() ? View.VISIBLE : View.GONE);
	}
}
