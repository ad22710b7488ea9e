/*
 * Broadcast receiver that, on any intent it gets, finishes the given full-screen browser activity
 * through the shared ActivityStack rather than calling finish() directly.
 */
package com.synoren.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.util.ActivityStack;

/**
* Close receiver.
*/
class CloseReceiver extends BroadcastReceiver {
	final FullScreenWebViewActivity activity;
	
	CloseReceiver(FullScreenWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		ActivityStack.getInstance().finishActivity(activity);
	}
}
