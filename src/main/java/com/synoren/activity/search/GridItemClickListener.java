/*
 * Applies a category picked in ClassifyActivity's grid: closes referPopup, stores the category's
 * id as typeId, refreshes the filter marks and the grid, then starts a list refresh.
 */
package com.synoren.activity.search;

import com.common.util.models.ClassifyItemBean;

/**
 * ClassifyActivity's grid of all categories: the grid closes and the one picked becomes the tab.
 */
class GridItemClickListener implements FilterAdapter.OnFilterSelectListener {
	final ClassifyActivity activity;

	GridItemClickListener(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelect(int position) {
		activity.referPopup.dismiss();
		// position indexes classifyItems, whose entry 0 is the "all" option with an empty id.
		activity.typeId = ((ClassifyItemBean) activity.classifyItems.get(position)).getItemId();
		activity.refreshFilters();
		activity.typeGridAdapter.notifyDataSetChanged();
		// The refresh comes last, so the reload sees the new typeId.
		activity.listView.startRefresh();
	}
}
