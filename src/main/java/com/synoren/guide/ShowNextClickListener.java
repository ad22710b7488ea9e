/*
 * Go-sign button handler that hides the lock window and shows the next button, the step after
 * SignInClickListener.
 */
package com.synoren.guide;

import android.view.View;

class ShowNextClickListener implements View.OnClickListener {
	final GuideTechShouyiPageActivity activity;

	ShowNextClickListener(GuideTechShouyiPageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.lockWindowLayout.setVisibility(View.GONE);
		activity.nextButton.setVisibility(View.VISIBLE);
	}
}
