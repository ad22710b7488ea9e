/*
 * The PullToRefreshView that was pulled is passed in, so one listener can serve several views.
 */
package com.synoren.activity.shopmall.view;

/**
 * Called when a pull from the bottom of a PullToRefreshView is released with the footer shown.
 */
public interface OnFooterRefreshListener {
	void onFooterRefresh(PullToRefreshView view);
}
