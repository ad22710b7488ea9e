/*
 * Delayed task posted by AnimationStepListener that asks the screen to restart the slide-up hint.
 */
package com.synoren.guide.lock;

class FirstStepRunnable implements Runnable {
	final AnimationStepListener owner;

	FirstStepRunnable(AnimationStepListener owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		owner.screen.restartSlideUp();
	}
}
