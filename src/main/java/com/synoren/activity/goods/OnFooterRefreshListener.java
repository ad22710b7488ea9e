/*
 * Only ACTION_OUTSIDE events are handled and consumed; every other event returns false and passes
 * on. The touch sets suppressPopup before it closes the drop-down, so the label button's own click
 * handler can read the flag afterwards.
 */
package com.synoren.activity.goods;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches of FragmentSelfGood's label drop-down: a touch outside closes it; when that touch is on
 * the label button itself, the button's click must not open it again.
 */
class OnFooterRefreshListener implements View.OnTouchListener {
	final FragmentSelfGood fragment;

	OnFooterRefreshListener(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			Rect label = new Rect();
			fragment.labelText.getGlobalVisibleRect(label);
			// True only when the outside touch lands inside the label button's visible rectangle,
			// compared in raw screen coordinates.
			fragment.suppressPopup = label.contains((int) event.getRawX(), (int) event.getRawY());
			fragment.toggleLabelPopup(3);
			return true;
		}
		return false;
	}
}
