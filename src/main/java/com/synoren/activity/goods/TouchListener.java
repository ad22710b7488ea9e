/*
 * Returning false leaves the event unconsumed, so the list still scrolls and clicks. Every touch,
 * not only a press down, dismisses a showing grid popup.
 */
package com.synoren.activity.goods;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches of FragmentSelfGood's list: an open category grid closes; the list still scrolls.
 */
class TouchListener implements View.OnTouchListener {
	final FragmentSelfGood fragment;

	TouchListener(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.typeGridPopup.isShowing()) {
			fragment.typeGridPopup.dismiss();
		}
		return false;
	}
}
