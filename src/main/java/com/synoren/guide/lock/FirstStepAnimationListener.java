/*
 * Loops the left-step hint animation while LockGuide is in state 1: at start it makes hand and
 * circle visible, and at end, if leftFree still holds, it hides them and restarts leftSet on both.
 */
package com.synoren.guide.lock;

import android.view.animation.Animation;

class FirstStepAnimationListener implements Animation.AnimationListener {
	final LockGuide screen;

	FirstStepAnimationListener(LockGuide screen) {
		this.screen=screen;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing leftFree or leaving state 1 ends the loop, because no restart is issued.
		if (screen.leftFree && screen.state == 1) {
			screen.hand.setAlpha(0f);
			screen.hand.startAnimation(screen.leftSet);
			screen.circle.setAlpha(0f);
			screen.circle.startAnimation(screen.leftSet);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (screen.leftFree && screen.state == 1) {
			screen.hand.setAlpha(1f);
			screen.circle.setAlpha(1f);

		}
	}
}
