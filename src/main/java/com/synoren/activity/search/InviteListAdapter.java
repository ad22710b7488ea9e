/*
 * Attached as a touch listener to ClassifyActivity's result list: any touch first closes
 * referPopup when it is showing.
 */
package com.synoren.activity.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches of ClassifyActivity's results: an open category grid closes; the list still scrolls.
 */
class InviteListAdapter implements View.OnTouchListener {
	final ClassifyActivity activity;

	InviteListAdapter(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.referPopup.isShowing()) {
			activity.referPopup.dismiss();
		}
		// Returning false leaves the touch unconsumed, so scrolling and row taps still work.
		return false;
	}
}
