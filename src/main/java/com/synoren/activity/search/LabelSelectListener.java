/*
 * One class for two screens. Built with a SearchActivity, it serves as a FilterAdapter listener
 * that toggles the label grid; built with a ClassifyActivity, it serves as a FilterMenu listener
 * that applies a label. Each constructor leaves the other activity null, so only the matching
 * callback may be used.
 */
package com.synoren.activity.search;

import com.common.util.models.ClassifyItemBean;

/**
 * A label picked: in SearchActivity's grid of labels a tap picks that one (or, picked already,
 * unpicks it); in ClassifyActivity's drop-down it filters the results, read again from page 1.
 */
class LabelSelectListener implements FilterAdapter.OnFilterSelectListener, FilterMenu.OnSelectListener {
	final SearchActivity search;
	final ClassifyActivity classify;

	LabelSelectListener(SearchActivity search) {
		this.search = search;
		this.classify = null;
	}

	LabelSelectListener(ClassifyActivity classify) {
		this.search = null;
		this.classify = classify;
	}

	@Override
	public void onFilterSelect(int position) {
		ClassifyItemBean item = (ClassifyItemBean) search.labelList.get(position);
		// Tapping the selected label unpicks it, any other tap picks. With label 2 picked, tapping
		// 2 gives pick false and labelId ""; tapping 4 clears 2, picks 4 and sets labelId to its
		// id.
		boolean pick = !item.isSelected();
		((ClassifyItemBean) search.labelList.get(search.labelIndex)).setSelected(false);
		item.setSelected(pick);
		// labelIndex follows the last tap even on an unpick; clearing that entry later does no
		// harm.
		search.labelIndex = position;
		search.labelId = pick ? item.getItemId() : "";
		search.labelAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSelect(ClassifyItemBean item) {
		classify.labelId = item.getItemId();
		// Closes the label drop-down (3 with tvLabel, as the sort and source listeners pass 1 and
		// 2 with their buttons) before the reload.
		classify.toggleDropdown(3, classify.tvLabel);
		// The filter marks are refreshed before startRefresh, so they match the request sent.
		classify.refreshFilters();
		classify.listView.startRefresh();
	}
}
