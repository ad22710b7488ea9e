/*
 * Timer task, run on the Timer's own thread, that clears the static exitPending flag 2000 ms after
 * the first back press.
 */
package com.synoren.activity;

import java.util.TimerTask;

class ResetExitFlagTask extends TimerTask {
    ResetExitFlagTask(MainFragementActivity activity) {
        this.activity = activity;
	}
	final MainFragementActivity activity;
	public void run() {
		MainFragementActivity.exitPending = false;
	}
}
