/*
 * Click handler that asks the guide page to open the main guide screen and close itself.
 */
package com.synoren.guide;

import android.view.View;

class BackToMainClickListener implements View.OnClickListener {
	final GuideTechShouyiPageActivity activity;

	BackToMainClickListener(GuideTechShouyiPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMainPage();
	}
}
