/*
 * Static key-value state shared by the SDK, kept in one private preferences file. init must run
 * before values are kept. Mofang.prepare calls it on every entry point, and it binds the
 * application context, so no activity is held by the static field.
 */
package com.velrelin.android.basic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent store of SDK state (last page refer, visited pages). Before init, reads give
 * the default and writes are dropped.
 */
class MFStatInfo {
	
	private static final String PREF_NAME = "mofang_stat_info";
	
	/**
	 * Static, so one instance per process. It stays null until init.
	 */
	private static SharedPreferences pref = null;
	
	static synchronized void init(Context context) {
		if(pref == null) {
			pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
	}
	
	static String getString(String key, String defValue) {
		return pref == null ? defValue : pref.getString(key, defValue);
	}
	
	static int getInt(String key, int defValue) {
		return pref == null ? defValue : pref.getInt(key, defValue);
	}
	
	static long getLong(String key, long defValue) {
		return pref == null ? defValue : pref.getLong(key, defValue);
	}
	
	static void putString(String key, String value) {
		if(pref != null) {
			// apply updates the in-memory copy at once, so a following get sees the value. The
			// disk write finishes later.
			pref.edit().putString(key, value).apply();
		}
	}
	
	static void putInt(String key, int value) {
		if(pref != null) {
			pref.edit().putInt(key, value).apply();
		}
	}
	
	static void putLong(String key, long value) {
		if(pref != null) {
			pref.edit().putLong(key, value).apply();
		}
	}
}
