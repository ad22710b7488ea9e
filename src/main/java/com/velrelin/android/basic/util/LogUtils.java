/*
 * Debug logging gated on the SDK's public DEBUG flag; Mofang.post reports each request's response
 * code through it.
 */
package com.velrelin.android.basic.util;

import android.util.Log;

import com.velrelin.android.basic.Mofang;

public class LogUtils {
	
	private static final String LOG_TAG = "Mofang_Debug_Log";
	
	/**
	 * Logs only while Mofang.DEBUG is on, so callers may log unconditionally.
	 */
	public static void writeLog(String msg) {
		if(Mofang.DEBUG) {
			Log.d(LOG_TAG, msg);
		}
	}
}
