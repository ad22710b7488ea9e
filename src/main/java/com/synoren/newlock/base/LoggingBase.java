/*
 * Logs debug messages tagged with the runtime class's simple name, but only while the shared LEVEL
 * value is at or above the value of the requested level.
 */
package com.synoren.newlock.base;

import android.util.Log;

public class LoggingBase implements LogConfig {
	public void log(String message) {
		if (isLogEnabled(LEVEL.Debug)) {
			Log.d(getLogTag(), message);
		}
	}

	protected boolean isLogEnabled(LogLevel level) {
		return LEVEL.getValue() >= level.getValue();
	}

	protected String getLogTag() {
		return getClass().getSimpleName();
	}
}
