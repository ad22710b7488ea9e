/*
 * One method, so the countdown calls back with a plain int.
 */
package com.synoren.activity.view;

/**
 * Told when a RecommendTimeTextView countdown reaches zero, with the state it was started with.
 */
public interface TimeCallback {
	void onTimeUp(int state);
}
