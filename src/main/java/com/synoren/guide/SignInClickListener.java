/*
 * Sign-in text handler that stops both ring animations, hides the animation and tap layouts, and
 * shows the lock window that ShowNextClickListener later hides.
 */
package com.synoren.guide;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
	final GuideTechShouyiPageActivity activity;

	SignInClickListener(GuideTechShouyiPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.outerRing.clearAnimation();
		activity.innerRing.clearAnimation();
		activity.signInAnimLayout.setVisibility(View.GONE);
		activity.signInClickLayout.setVisibility(View.GONE);
		activity.lockWindowLayout.setVisibility(View.VISIBLE);
	}
}
