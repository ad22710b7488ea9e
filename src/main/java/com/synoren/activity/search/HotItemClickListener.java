/*
 * One instance per hot-word view, holding the list and that word's index. A click copies the
 * word's name into keyword, then calls startClassify, which searches it.
 */
package com.synoren.activity.search;

import android.view.View;

import com.common.util.models.ClassifyItemBean;

import java.util.ArrayList;

/**
 * A word of SearchHistoryActivity's hot words: it is searched.
 */
class HotItemClickListener implements View.OnClickListener {
	final SearchHistoryActivity activity;
	final ArrayList words;
	final int position;

	HotItemClickListener(SearchHistoryActivity activity, ArrayList words, int position) {
		this.activity = activity;
		this.words = words;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The list is looked up only on click, so it holds whatever the list contains then.
		activity.keyword = ((ClassifyItemBean) words.get(position)).getItemName();
		activity.startClassify();
	}
}
