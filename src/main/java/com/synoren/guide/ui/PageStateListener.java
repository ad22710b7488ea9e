package com.synoren.guide.ui;

/**
 * LockAction passes raw MotionEvent action values here, such as ACTION_UP.
 */
public interface PageStateListener {
	/**
	 * 状态改变
	 */
	void onStateChanged(int state);
}
