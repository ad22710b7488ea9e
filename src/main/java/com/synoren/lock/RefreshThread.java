/*
 * Posts three messages each second to the activity's timeHandler: 1 and 2 are empty, and 3 carries
 * today's weekday name from DateUtil.
 */
package com.synoren.lock;

import com.common.util.DateUtil;

import java.util.Date;

/**
 * Refreshes the clock (time, date, weekday) every second while the lock screen runs.
 */
class RefreshThread extends Thread {
	final LockScreenActivity activity;

	RefreshThread(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// running is checked once per pass, so clearing it stops the loop within about a second.
		// An interrupt during the sleep ends the loop at once.
		while (activity.running) {
			activity.timeHandler.sendEmptyMessage(1);
			activity.timeHandler.sendEmptyMessage(2);
			activity.timeHandler.obtainMessage(3, DateUtil.getChineseWeekday(new Date())).sendToTarget();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
