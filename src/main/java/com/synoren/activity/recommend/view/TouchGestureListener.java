/*
 * Feeds single taps from TouchView's gesture detector to its float click listener, if one is set.
 */
package com.synoren.activity.recommend.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The floating icon's gestures: a tap tells its click listener.
 */
class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TouchView view;

	TouchGestureListener(TouchView view) {
		this.view = view;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (view.floatClickListener != null) {
			view.floatClickListener.onFloatClick();
		}
		// Returns true even without a listener, so the tap counts as consumed.
		return true;
	}
}
