/*
 * Glides a released heart back: each run moves positionX left by (int)(10 * 0.9f) = 9 px, redraws,
 * and reposts itself every moveStep ms until the heart is within 8 px of the heart view's right
 * edge, then resets the slider.
 */
package com.synoren.activity.guide.view;

class SliderRunnable implements Runnable {

	final GuideSliderRelativeLayout layout;

	SliderRunnable(GuideSliderRelativeLayout layout) {
		this.layout = layout;
	}

	public void run() {
		layout.positionX = layout.positionX
				- ((int) (((float) GuideSliderRelativeLayout.moveStep) * GuideSliderRelativeLayout.moveFactor));
		layout.invalidate();
		boolean r0 = Math.abs(layout.positionX - layout.loveView.getRight()) <= 8 ? true : false;
		if (!r0) {
			layout.mainHandler.postDelayed(layout.slideRunnable,
					(long) GuideSliderRelativeLayout.moveStep);
		} else {
			layout.resetSlider();
		}
	}
}
