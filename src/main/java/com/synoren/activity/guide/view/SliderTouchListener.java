/*
 * Passes each touch on the heart view to the optional callback and then to the layout's
 * onTouchEvent, returning false so the heart view's own handling still runs.
 */
package com.synoren.activity.guide.view;

import android.view.MotionEvent;
import android.view.View;

class SliderTouchListener implements View.OnTouchListener {

	final GuideSliderRelativeLayout layout;

	SliderTouchListener(GuideSliderRelativeLayout layout) {
		this.layout = layout;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (layout.callback != null) {
			layout.callback.onSlide(motionEvent.getAction());
		}
		layout.onTouchEvent(motionEvent);
		return false;
	}
}
