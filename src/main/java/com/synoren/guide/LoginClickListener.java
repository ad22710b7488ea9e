/*
 * Click handler that opens LoginActivity and finishes the main guide screen, so it is removed from
 * the back stack.
 */
package com.synoren.guide;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.account.LoginActivity;

class LoginClickListener implements View.OnClickListener {
	final GuideTechMainActivity activity;

	LoginClickListener(GuideTechMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
