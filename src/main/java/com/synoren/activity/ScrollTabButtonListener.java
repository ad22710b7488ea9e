/*
 * Click listener for the goods radio button that sends the stored scrollToFirst broadcast through
 * the owning activity.
 */
package com.synoren.activity;

import android.content.Intent;
import android.view.View;

class ScrollTabButtonListener implements View.OnClickListener {
    ScrollTabButtonListener(TabCheckedListener tabListener,Intent intent) {
        this.tabListener = tabListener;
        this.broadcast = intent;
	}
	final TabCheckedListener tabListener;
    final Intent broadcast;

    public void onClick(View arg0) {
    	// The intent is shared with ScrollTabClickListener, so the button and the title send the
    	// same broadcast.
    	tabListener.activity.sendBroadcast(broadcast);
    }
}
