/*
 * Maps state codes from the lock controller to navigation: 1 finishes the activity and exits the
 * process, 2 opens GuideTechMainActivity and then exits, and 3 opens GuideTechShouyiPageActivity
 * and only finishes.
 */
package com.synoren.guide.lock;

import android.content.Intent;

import com.synoren.guide.GuideTechMainActivity;
import com.synoren.guide.GuideTechShouyiPageActivity;

class LockActionHandler implements PageStateCallback {
	final GuideLockActivity activity;

	LockActionHandler(GuideLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int state) {
		switch (state) {
		case 1:
			activity.finish();
			System.exit(0);
			break;
		case 2:
			Intent intent = new Intent(activity, GuideTechMainActivity.class);
			// The login flag read at start is passed on under the same "islogin" key; any other
			// state value is ignored.
			intent.putExtra("islogin", activity.loggedIn);
			activity.startActivity(intent);
			activity.finish();
			System.exit(0);
			break;
		case 3:
			Intent intent1 = new Intent(activity, GuideTechShouyiPageActivity.class);
			intent1.putExtra("islogin", activity.loggedIn);
			activity.startActivity(intent1);
			activity.finish();
			break;
		}
	}
}
