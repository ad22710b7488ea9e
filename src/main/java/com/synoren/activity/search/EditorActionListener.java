/*
 * Treats every editor action alike, whatever the actionId or event.
 */
package com.synoren.activity.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.common.util.StringUtils;

/**
 * SearchHistoryActivity's search box: its search key searches the words typed, as the search
 * button does.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	final SearchHistoryActivity activity;

	EditorActionListener(SearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String words = activity.searchEditText.getText().toString();
		// Empty input keeps the previous keyword, so the search runs with whatever was set before,
		// such as a tapped hot word.
		if (!StringUtils.isEmpty(words)) {
			activity.keyword = words;
		}
		activity.startClassify();
		// Returning true consumes the action.
		return true;
	}
}
