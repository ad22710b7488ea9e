/*
 * Caches the four TextViews of one expandable-list group row, which uses the same row layout as
 * the active list.
 */
package com.synoren.activity.shouyi;

import android.widget.TextView;

class ExpendGroupHolder {
	TextView actNumView;
	TextView accountView;
	TextView timeView;
	TextView typeView;
	final ShouyiToActExpendActivity activity;
	ExpendGroupHolder(ShouyiToActExpendActivity activity) {
		this.activity = activity;
	}
}
