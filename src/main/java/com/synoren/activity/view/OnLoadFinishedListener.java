package com.synoren.activity.view;

/**
 * Called once a load ends; hasMore is the caller's flag for further data.
 */
public interface OnLoadFinishedListener {
	public void onLoadFinished(boolean hasMore);
}
