/*
 * One instance serves every category tab and maps the clicked view's id back to an index into
 * classifyItems, so each tab's id must equal its position. It then sets typeId, refreshes the
 * marks and the grid, and reloads.
 */
package com.synoren.activity.search;

import android.view.View;

import com.common.util.models.ClassifyItemBean;

/**
 * A category tab of ClassifyActivity (its view id is its position): its goods, read again from page 1.
 */
class TabClickListener implements View.OnClickListener {
	final ClassifyActivity activity;

	TabClickListener(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A view id outside classifyItems throws IndexOutOfBoundsException.
		activity.typeId = ((ClassifyItemBean) activity.classifyItems.get(v.getId())).getItemId();
		activity.refreshFilters();
		activity.typeGridAdapter.notifyDataSetChanged();
		activity.listView.startRefresh();
	}
}
