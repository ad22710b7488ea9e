/*
 * A listener for two screens. Built with a SearchActivity, it toggles sources in that screen's
 * grid as a FilterAdapter listener. Built with a ClassifyActivity, it applies a picked source as a
 * FilterMenu listener. Only the callback that matches the constructor used may run, since the
 * other activity field is null.
 */
package com.synoren.activity.search;

import com.common.util.models.ClassifyItemBean;

/**
 * A source picked: in SearchActivity's grid of sources a tap picks that one (or, picked already,
 * unpicks it); in ClassifyActivity's drop-down it filters the results, read again from page 1.
 */
class ReferSelectListener implements FilterAdapter.OnFilterSelectListener, FilterMenu.OnSelectListener {
	final SearchActivity search;
	final ClassifyActivity classify;

	ReferSelectListener(SearchActivity search) {
		this.search = search;
		this.classify = null;
	}

	ReferSelectListener(ClassifyActivity classify) {
		this.search = null;
		this.classify = classify;
	}

	@Override
	public void onFilterSelect(int position) {
		ClassifyItemBean item = (ClassifyItemBean) search.referList.get(position);
		// A tap on the picked source unpicks it, any other picks. With source 1 picked, tapping 1
		// sets referId ""; tapping 3 clears 1, picks 3 and sets referId to its id.
		boolean pick = !item.isSelected();
		((ClassifyItemBean) search.referList.get(search.referIndex)).setSelected(false);
		item.setSelected(pick);
		// referIndex is kept even after an unpick; clearing that unselected entry later changes
		// nothing.
		search.referIndex = position;
		search.referId = pick ? item.getItemId() : "";
		search.referAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSelect(ClassifyItemBean item) {
		classify.referId = item.getItemId();
		// Closes the source drop-down (2, with tvRefer) before the reload.
		classify.toggleDropdown(2, classify.tvRefer);
		// The marks are refreshed before startRefresh, so they agree with the new referId.
		classify.refreshFilters();
		classify.listView.startRefresh();
	}
}
