/*
 * Keeps at most one category picked in SearchActivity, tracked by typeIndex, which is -1 when none
 * is picked, and typeId, which is "" when none is picked.
 */
package com.synoren.activity.search;

import com.common.util.models.ClassifyItemBean;

/**
 * SearchActivity's categories: a tap picks that one (or, picked already, unpicks it).
 */
class TypeSelectListener implements FilterAdapter.OnFilterSelectListener {
	final SearchActivity activity;

	TypeSelectListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelect(int position) {
		ClassifyItemBean type = (ClassifyItemBean) activity.typeList.get(position);
		boolean pick = !type.isSelected();
		// The -1 check skips clearing when nothing is picked. From -1, tapping 3 picks 3; tapping
		// 3 again clears it back to -1 and ""; tapping 5 then picks 5.
		if (activity.typeIndex != -1) {
			((ClassifyItemBean) activity.typeList.get(activity.typeIndex)).setSelected(false);
		}
		type.setSelected(pick);
		activity.typeIndex = pick ? position : -1;
		activity.typeId = pick ? type.getItemId() : "";
		activity.typeAdapter.notifyDataSetChanged();
	}
}
