/*
 * Caches the four TextViews of one active-list row so they are found once per inflated view.
 */
package com.synoren.activity.shouyi;

import android.widget.TextView;

class ActiveListItemHolder {
	public TextView accountView;
	public TextView actNumView;
	public TextView typeView;
	public TextView timeView;
	final ShouyiToActiveListActivity activity;
	ActiveListItemHolder(ShouyiToActiveListActivity activity) {
		this.activity = activity;
	}
}
