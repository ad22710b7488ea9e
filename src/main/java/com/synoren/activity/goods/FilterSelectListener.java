/*
 * Maps a pick in the category grid to the tab with the same index.
 */
package com.synoren.activity.goods;

import com.synoren.activity.search.FilterAdapter;

/**
 * FragmentSelfGood's grid of all categories: the picked one becomes the current tab, as a tap on
 * the tab would.
 */
class FilterSelectListener implements FilterAdapter.OnFilterSelectListener {
	final FragmentSelfGood fragment;

	FilterSelectListener(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFilterSelect(int position) {
		fragment.typeGridPopup.dismiss();
		// The grid position must equal the tab's index in classifyViews. performClick runs the
		// tab's own click listener, so a pick and a tap take the same path.
		fragment.classifyViews[position].performClick();
	}
}
