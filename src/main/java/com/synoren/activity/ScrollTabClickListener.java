/*
 * Click listener for the top title view that sends the stored scrollToFirst broadcast through the
 * owning activity.
 */
package com.synoren.activity;

import android.content.Intent;
import android.view.View;

class ScrollTabClickListener implements View.OnClickListener {
    ScrollTabClickListener(TabCheckedListener tabListener,Intent intent) {
        this.tabListener = tabListener;
        this.broadcast = intent;
	}
	final TabCheckedListener tabListener;
    final Intent broadcast;

    public void onClick(View v) {
    	// Sends on every click, including clicks made after the goods tab has been left.
    	tabListener.activity.sendBroadcast(broadcast);

    }
}
