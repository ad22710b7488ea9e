package com.synoren.activity.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener that also receives the scrolled view through onViewScrolled.
 */
public interface OnFooterScrollListener extends AbsListView.OnScrollListener{

	public void onViewScrolled(View v);
}
