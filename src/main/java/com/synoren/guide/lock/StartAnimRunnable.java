/*
 * Posted task that calls startSlideDown on the LockGuide screen when it runs.
 */
package com.synoren.guide.lock;

class StartAnimRunnable implements Runnable {
	final LockGuide screen;

	StartAnimRunnable(LockGuide screen) {
		this.screen=screen;
	}

	@Override
	public void run() {
		screen.startSlideDown();
	}
}
