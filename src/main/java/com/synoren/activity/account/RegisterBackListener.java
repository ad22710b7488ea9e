/*
 * Closes the registration screen when its back view is clicked, with no checks or saved state.
 */
package com.synoren.activity.account;

import android.view.View;

class RegisterBackListener implements View.OnClickListener{


    final RegisterActivity activity;

	RegisterBackListener(RegisterActivity activity){
      this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
