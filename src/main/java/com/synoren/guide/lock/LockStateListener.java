/*
 * On a press during the horizontal steps of LockGuide, stops and hides the hint views of the
 * current step. State 1 hides hand, circle, rightZi and circleKeep and clears leftFree. State 2
 * does the same with leftHand and leftZi and clears rightFree.
 */
package com.synoren.guide.lock;

import android.view.MotionEvent;

import com.synoren.guide.ui.PageStateListener;

class LockStateListener implements PageStateListener {
	final LockGuide screen;

	LockStateListener(LockGuide screen) {
		this.screen=screen;
	}

	@Override
	public void onStateChanged(int eventType) {
		// Only ACTION_DOWN is handled; every other action does nothing.
		switch (eventType) {
			case MotionEvent.ACTION_DOWN: {
				if (screen.state == 1) {
					screen.hand.clearAnimation();
					screen.circle.clearAnimation();
					screen.circle.setAlpha(0f);
					screen.hand.setAlpha(0f);
					screen.rightZi.setAlpha(0f);
					screen.circleKeep.setAlpha(0f);
					screen.leftFree = false;
				} else if (screen.state == 2) {
					screen.leftHand.clearAnimation();
					screen.circle.clearAnimation();
					screen.circle.setAlpha(0f);
					screen.leftHand.setAlpha(0f);
					screen.leftZi.setAlpha(0f);
					screen.circleKeep.setAlpha(0f);
					screen.rightFree = false;
				}
				break;
			}
		}
	}
}
