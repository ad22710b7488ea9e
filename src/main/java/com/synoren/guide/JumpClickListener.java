/*
 * Jump button handler. Logged-in users get result code 2, after which the page finishes and the
 * process exits. Everyone else goes to the main guide screen.
 */
package com.synoren.guide;

import android.content.Intent;
import android.view.View;

class JumpClickListener implements View.OnClickListener {
	final GuideTechShouyiPageActivity activity;

	JumpClickListener(GuideTechShouyiPageActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.isLoggedIn){
			Intent intent=new Intent();
			activity.setResult(2, intent);
			activity.finish();
			System.exit(0);
		}
		else {
			activity.openMainPage();
		}
	}
}
