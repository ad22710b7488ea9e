/*
 * Thin static wrappers over named private SharedPreferences files; Mofang.getDevId keeps the
 * device id through them. Writes use apply, so they return before the disk write ends.
 */
package com.velrelin.android.basic.notification;

import android.content.Context;

/**
 * String values in named SharedPreferences files.
 */
public class MFPreferencesUtils {
	
	public static void setPreferences(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
	
	public static String getPreference(Context context, String name, String key, String defValue) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
