/*
 * Shows scrollTop when the list's scroll offset goes past the list's own height and hides it
 * otherwise. The first constructor takes listView and ivScrollTop from ClassifyActivity.
 */
package com.synoren.activity.search;

import android.view.View;

import com.synoren.activity.view.PullToRefreshListView;

/**
 * A goods list's scroll (ClassifyActivity, ClassifyNoSearchActivity, FragmentClassify): the
 * back-to-top button shows once the list is a screen down.
 */
class ScrollYListener implements PullToRefreshListView.OnScrollYListener {
	final PullToRefreshListView list;
	final View scrollTop;

	ScrollYListener(ClassifyActivity activity) {
		this(activity.listView, activity.ivScrollTop);
	}

	ScrollYListener(PullToRefreshListView list, View scrollTop) {
		this.list = list;
		this.scrollTop = scrollTop;
	}

	@Override
	public void onScrollY(int scrollY) {
		// A 1600px list shows the button from scrollY 1601 on; at exactly 1600 it stays hidden.
		scrollTop.setVisibility(scrollY > list.getHeight() ? View.VISIBLE : View.GONE);
	}
}
