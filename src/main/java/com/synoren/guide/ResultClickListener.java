/*
 * Over button handler. When logged in, it finishes the main guide screen with result code 2.
 * Otherwise the click does nothing.
 */
package com.synoren.guide;

import android.content.Intent;
import android.view.View;

class ResultClickListener implements View.OnClickListener {
	final GuideTechMainActivity activity;

	ResultClickListener(final GuideTechMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isLoggedIn) {
			Intent intent = new Intent();
			activity.setResult(2, intent);
			activity.finish();
		}
	}
}
