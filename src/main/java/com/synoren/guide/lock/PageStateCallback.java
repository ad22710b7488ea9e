/*
 * Callback interface with a single method that receives an integer state code.
 */
package com.synoren.guide.lock;

public interface PageStateCallback {
	/**
	 * 状态改变
	 */
	void onStateChanged(int state);
}
