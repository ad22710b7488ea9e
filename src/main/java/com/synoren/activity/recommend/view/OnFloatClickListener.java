/*
 * Implemented by whoever TouchView should notify; TouchGestureListener calls it on a single tap.
 */
package com.synoren.activity.recommend.view;

/**
 * Told when the floating icon (TouchView) is tapped.
 */
public interface OnFloatClickListener {
	void onFloatClick();
}
