/*
 * Stores the picked item's id as orderByField, closes the sort drop-down through toggleDropdown(1,
 * tvSort) and starts a refresh. Unlike the label and source listeners, it does not call
 * refreshFilters.
 */
package com.synoren.activity.search;

import com.common.util.models.ClassifyItemBean;

/**
 * ClassifyActivity's sort drop-down: the picked order (orderByField) sorts the results, read
 * again from page 1.
 */
class SortSelectListener implements FilterMenu.OnSelectListener {
	final ClassifyActivity activity;

	SortSelectListener(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(ClassifyItemBean item) {
		activity.orderByField = item.getItemId();
		activity.toggleDropdown(1, activity.tvSort);
		activity.listView.startRefresh();
	}
}
