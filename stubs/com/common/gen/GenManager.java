package com.common.gen;

import android.content.Context;

/**
 * Stand-in for the app's background reporter that LockService starts with a device tag and
 * MainFragementActivity refreshes on resume. Its callers show no request, reply or data of it, so
 * its job can't be worked out: this one does nothing.
 */
public class GenManager {
	/** Set false when LockService ends. */
	public static boolean enabled = true;

	public GenManager(Context context, String tag) {
	}

	public void runMonitor() {
	}

	public static void updateParams() {
	}
}
