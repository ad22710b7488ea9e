/*
 * Handler tied to the activity that only uses Handler's default handling, so messages sent to it
 * cause no effect here.
 */
package com.synoren.activity;

import android.os.Handler;
import android.os.Message;

class NoopHandler extends Handler {
	NoopHandler(MainFragementActivity activity) {
		this.activity = activity;
	}
	
	final MainFragementActivity activity;	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
