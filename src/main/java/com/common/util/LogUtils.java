/*
 * Wraps android.util.Log so that calls below a fixed minimum level are dropped.
 */
package com.common.util;

import android.util.Log;

public final class LogUtils {
	/**
	 * Levels rise with severity, and a call logs when level is at or below its own level.
	 */
	private static final int LEVEL_DEBUG = 0;
	private static final int LEVEL_INFO = 1;
	private static final int LEVEL_WARN = 2;
	private static final int LEVEL_ERROR = 3;
	
	/**
	 * Fixed at LEVEL_INFO, so d() never logs while i(), w() and e() always reach Log; changing
	 * this constant is the only way to move the threshold.
	 */
	private static final int level = LEVEL_INFO;
	
	public static boolean isDebugEnabled() {
		return level <= LEVEL_DEBUG;
	}
	
	public static boolean isInfoEnabled() {
		return level <= LEVEL_INFO;
	}
	
	public static boolean isWarnEnabled() {
		return level <= LEVEL_WARN;
	}
	
	public static boolean isErrorEnabled() {
		return level <= LEVEL_ERROR;
	}
	
	public static void d(String tag, String msg) {
		if (isDebugEnabled()) {
			Log.d(tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (isInfoEnabled()) {
			Log.i(tag, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (isWarnEnabled()) {
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if (isErrorEnabled()) {
			Log.e(tag, msg);
		}
	}

}
