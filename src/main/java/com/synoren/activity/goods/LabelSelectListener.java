/*
 * Stores the picked label's item id on the fragment, closes the drop-down, then starts a list
 * refresh, so the goods request it triggers reads the new labelId.
 */
package com.synoren.activity.goods;

import com.common.util.models.ClassifyItemBean;
import com.synoren.activity.search.LabelPopupHelper;

/**
 * FragmentSelfGood's label drop-down: the picked label filters the goods, read again from page 1.
 */
class LabelSelectListener implements LabelPopupHelper.OnLabelSelectListener {
	final FragmentSelfGood fragment;

	LabelSelectListener(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLabelSelect(ClassifyItemBean label) {
		// Set before the refresh starts, so the reload uses the new filter.
		fragment.labelId = label.getItemId();
		fragment.toggleLabelPopup(3);
		fragment.goodsListView.startRefresh();
	}
}
