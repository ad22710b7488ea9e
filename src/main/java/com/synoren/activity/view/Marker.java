package com.synoren.activity.view;

/**
 * Told when a TimeTextView countdown reaches zero.
 */
public interface Marker {
	void markTipExpired();

}
