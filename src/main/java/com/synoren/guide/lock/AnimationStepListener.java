/*
 * Reacts to touch-state events for the vertical slide steps of LockGuide, keyed on its state
 * field: 3 for the up step, 4 for the down step. On a press it stops and hides that step's hint
 * views and clears its pending flag. On release it shows them again, restarts the ring and fade
 * animations, and posts a runnable that calls back into the screen after two seconds to restart
 * the hint.
 */
package com.synoren.guide.lock;

import android.os.Handler;
import android.view.MotionEvent;

import com.synoren.guide.ui.ViewStateListener;

class AnimationStepListener implements ViewStateListener {
	final LockGuide screen;

	AnimationStepListener(LockGuide screen) {
		this.screen=screen;
	}

	@Override
	public void onStateChanged(int eventType) {
		switch (eventType) {
			case MotionEvent.ACTION_DOWN: {
				// Any state other than 3 or 4 leaves every view untouched.
				if (screen.state == 3) {
					screen.handSlide.clearAnimation();
					screen.outRingSlide.clearAnimation();
					screen.handSlide.setAlpha(0f);
					screen.upZi.setAlpha(0f);
					screen.upTip.setAlpha(0f);
					screen.outRingSlide.setAlpha(0f);
					screen.inRingSlide.setAlpha(0f);
					screen.slideUpPending = false;
				} else if (screen.state == 4) {
					screen.handSlideDown.clearAnimation();
					screen.outRingSlideDown.clearAnimation();
					screen.handSlideDown.setAlpha(0f);
					screen.downZi.setAlpha(0f);
					screen.downTip.setAlpha(0f);
					screen.outRingSlideDown.setAlpha(0f);
					screen.inRingSlideDown.setAlpha(0f);
					screen.slideDownPending = false;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (screen.state == 3) {
					screen.handSlide.setAlpha(1f);
					screen.upZi.setAlpha(1f);
					screen.upTip.setAlpha(1f);
					screen.outRingSlide.setAlpha(1f);
					screen.inRingSlide.setAlpha(1f);
					screen.outRingSlide.startAnimation(screen.outRingScale);
					screen.inRingSlide.startAnimation(screen.inRingScale);
					screen.upZi.startAnimation(screen.fadeIn);
					screen.upTip.startAnimation(screen.fadeIn);
					// A Handler built with no arguments binds to the calling thread's looper, so
					// the delayed restart runs on the thread that delivered the touch event.
					new Handler().postDelayed(new FirstStepRunnable(this), 2000L);
					screen.slideUpPending = true;
				} else if (screen.state == 4) {
					screen.handSlideDown.setAlpha(1f);
					screen.downZi.setAlpha(1f);
					screen.downTip.setAlpha(1f);
					screen.outRingSlideDown.setAlpha(1f);
					screen.inRingSlideDown.setAlpha(1f);
					screen.outRingSlideDown.startAnimation(screen.outRingScale);
					screen.inRingSlideDown.startAnimation(screen.inRingScale);
					screen.downZi.startAnimation(screen.fadeIn);
					screen.downTip.startAnimation(screen.fadeIn);
					// This is the same two-second delayed restart as the up step, posted through
					// SecondStepRunnable.
					new Handler().postDelayed(new SecondStepRunnable(this), 2000L);
					screen.slideDownPending = true;
				}
				break;
			}
		}
	}
}
