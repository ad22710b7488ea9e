/*
 * Answers every editor action from searchEdit, whatever its actionId, by storing the trimmed text
 * as keyword and calling startClassify.
 */
package com.synoren.activity.search;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * SearchActivity's search box: its search key searches the words typed with the filters picked.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.keyword = activity.searchEdit.getText().toString().trim();
		activity.startClassify();
		// Returning true consumes the action, so the system's default handling for it does not
		// run.
		return true;
	}
}
