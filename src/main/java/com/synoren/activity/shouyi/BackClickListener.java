/*
 * Closes the sign-in dialog. It refreshes the home fragment first, then dismisses this fragment
 * and any reward dialog that a successful sign-in created.
 */
package com.synoren.activity.shouyi;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SignInFragment owner;
	BackClickListener(final SignInFragment parent) {
		this.owner = parent;
	}
	@Override
	public void onClick(View view) {
		owner.parent.refresh();
		owner.dismiss();
		if (owner.signInDialog != null){
			owner.signInDialog.dismiss();
		}
	}
	
}
