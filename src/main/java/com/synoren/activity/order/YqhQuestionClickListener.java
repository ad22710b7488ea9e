/*
 * Opens the balance explanation through the activity's showCustomDialog when the question mark
 * beside the balance is tapped.
 */
package com.synoren.activity.order;

import android.view.View;

/** The question mark by the balance: its explanation. */
class YqhQuestionClickListener implements View.OnClickListener {
	final OrderActivity activity;

	YqhQuestionClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCustomDialog();
	}
}
