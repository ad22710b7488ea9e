/*
 * The tab's view id doubles as its index into classifyList, and that entry's item id becomes
 * typeId. The fragment then marks, selects and scrolls to the tab, redraws the grid and refreshes
 * the goods for the new category.
 */
package com.synoren.activity.goods;

import android.view.View;

import com.common.util.models.ClassifyItemBean;

/**
 * A category tab of FragmentSelfGood (its view id is its position): it becomes the current one.
 */
class OnHeaderRefreshListener implements View.OnClickListener {
	final FragmentSelfGood fragment;

	OnHeaderRefreshListener(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int position = v.getId();
		fragment.typeId = ((ClassifyItemBean) fragment.classifyList.get(position)).getItemId();
		fragment.markClassifySelected(position);
		fragment.selectClassifyTab(position);
		fragment.scrollToClassify(position);
		fragment.typeGridAdapter.notifyDataSetChanged();
		fragment.goodsListView.startRefresh();
	}
}
