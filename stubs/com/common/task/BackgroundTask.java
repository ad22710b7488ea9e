package com.common.task;

import android.content.Context;

/**
 * Stand-in for the background task that the older LockScreenService starts with a device tag. Its
 * caller shows no request, reply or data of it, so its job can't be worked out: this one does
 * nothing.
 */
public class BackgroundTask {
	/** Set false when LockScreenService ends. */
	public static boolean running = false;

	public BackgroundTask(Context context, String tag) {
	}

	public void start() {
	}
}
