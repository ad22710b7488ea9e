/*
 * Mirrors the first-step loop for state 2: at animation start it shows leftHand and circle, and at
 * end, while rightFree holds, it hides them and restarts rightSet on both.
 */
package com.synoren.guide.lock;

import android.view.animation.Animation;

class SecondStepAnimationListener implements Animation.AnimationListener {
	final LockGuide screen;

	SecondStepAnimationListener(LockGuide screen) {
		this.screen=screen;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Once rightFree is cleared, for example by LockStateListener on a press, the loop stops.
		if (screen.rightFree && screen.state == 2) {
			screen.leftHand.setAlpha(0f);
			screen.leftHand.startAnimation(screen.rightSet);
			screen.circle.setAlpha(0f);
			screen.circle.startAnimation(screen.rightSet);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (screen.rightFree && screen.state == 2) {
			screen.leftHand.setAlpha(1f);
			screen.circle.setAlpha(1f);
		}
	}
}
