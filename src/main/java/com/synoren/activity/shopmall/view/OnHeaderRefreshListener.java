/*
 * The PullToRefreshView that was pulled is passed in, so one listener can serve several views.
 */
package com.synoren.activity.shopmall.view;

/**
 * Called when a pull from the top of a PullToRefreshView is released with the header fully shown.
 */
public interface OnHeaderRefreshListener {
	void onHeaderRefresh(PullToRefreshView view);
}
