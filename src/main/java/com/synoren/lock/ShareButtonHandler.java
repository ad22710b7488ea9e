/*
 * Toggles the activity's share button from a message's what value on the handler's thread: what 2
 * shows it, what -1 hides it.
 */
package com.synoren.lock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
* Handles incoming messages. 
*/
class ShareButtonHandler extends Handler{
	final FullScreenWebViewActivity activity;
	
	ShareButtonHandler(FullScreenWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what >= 0){
			activity.shareButton.setVisibility(View.VISIBLE);
		}else{
			activity.shareButton.setVisibility(View.GONE);
		}
	}
}
