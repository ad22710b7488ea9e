/*
 * Sets the activity's keyword from the tapped hot word and starts the classify search with it.
 */
package com.synoren.activity.search;

import com.common.util.models.ClassifyItemBean;

/**
 * SearchHistoryActivity's list of hot words: the word tapped is searched.
 */
class AdapterToggleListener implements FilterAdapter.OnFilterSelectListener {
	final SearchHistoryActivity activity;

	AdapterToggleListener(SearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelect(int position) {
		// The position indexes hotList directly, so the adapter must show that same list in the
		// same order.
		activity.keyword = ((ClassifyItemBean) activity.hotList.get(position)).getItemName();
		activity.startClassify();
	}
}
