/*
 * Posted task that calls startSlideUp on the LockGuide screen when it runs.
 */
package com.synoren.guide.lock;

class ResetRunnable implements Runnable {
	final LockGuide screen;

	ResetRunnable(LockGuide screen) {
		this.screen=screen;
	}

	@Override
	public void run() {
		screen.startSlideUp();
	}
}
