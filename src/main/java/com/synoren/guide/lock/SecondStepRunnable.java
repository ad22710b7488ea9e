/*
 * Delayed task posted by AnimationStepListener that asks the screen to restart the slide-down
 * hint.
 */
package com.synoren.guide.lock;

class SecondStepRunnable implements Runnable {
	final AnimationStepListener owner;

	SecondStepRunnable(AnimationStepListener owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		owner.screen.restartSlideDown();
	}
}
