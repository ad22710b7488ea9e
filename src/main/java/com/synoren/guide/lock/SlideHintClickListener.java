/*
 * Closes the shouyiWindow popup and stops the slide-down rings. It then swaps the given icon's
 * background and hint text and advances LockGuide to its next step according to the current state.
 */
package com.synoren.guide.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoren.activity.R;

class SlideHintClickListener implements android.view.View.OnClickListener {
	final LockGuide screen;
	final ImageView icon;
	final TextView hint;

	SlideHintClickListener(LockGuide screen, ImageView icon, TextView hint) {
		this.screen=screen;
		this.icon=icon;
		this.hint=hint;
	}

	@Override
	public void onClick(View v) {
		screen.stopSlideDownRings();
		screen.shouyiWindow.setVisibility(View.GONE);
		icon.setBackgroundResource(R.mipmap.yq_techlock_shouyi_bg2);
		hint.setText("上下滑动有惊喜");
		// State 5 moves to state 2 and starts the right animation. State 6 moves to state 3,
		// enables paging and shows the slide-up hint. Any other state only gets the popup closed
		// and the icon and text swapped.
		if (screen.state == 5) {
			screen.prepareRightAnimation();
			screen.state = 2;
			screen.startRightAnimation();
			screen.setRightListener();
		} else if (screen.state == 6) {
			screen.state = 3;
			screen.viewPager.setCanScroll(true);
			screen.showSlideUp();
		}
	}
}
