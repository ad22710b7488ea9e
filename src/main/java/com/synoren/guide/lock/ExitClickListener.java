/*
 * Handles the exit button: when closable, it reports state 1 and then ends the process with
 * System.exit; otherwise it only reports state 2.
 */
package com.synoren.guide.lock;

import android.view.View;

class ExitClickListener implements android.view.View.OnClickListener {
	final LockGuide screen;

	ExitClickListener(LockGuide screen) {
		this.screen=screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.closable) {
			screen.callBack.onStateChanged(1);
			System.exit(0);
		} else {
			screen.callBack.onStateChanged(2);
		}
	}
}
