/*
 * Click handler that closes the main guide screen without setting a result or navigating further.
 */
package com.synoren.guide;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final GuideTechMainActivity activity;

	FinishClickListener(GuideTechMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
