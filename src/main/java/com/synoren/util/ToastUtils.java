/*
 * Keeps one static Toast and reuses it, so each call replaces the text and duration of the toast
 * on screen instead of queuing another.
 */
package com.synoren.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提供Toast不间断显示的类
 * 
 * 不需要保存Toast 直接调用 ToastUtils.show(Context, String)
 */
public class ToastUtils {

	private static Toast toast;

	public static void onActivityPaused() {
		// Cancels the shared toast; the next show reuses the same object.
		if (toast != null)
			toast.cancel();
	}

	public synchronized static void show(Context context, int resId) {
		if (context == null)
			return;
		try {
			// The Toast is created with the first non-null context passed; later contexts are not
			// used.
			if (toast == null) {
				toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
			} else {
				toast.setText(resId);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 默认显示的时间：Toast.LENGTH_SHORT
	 */
	public synchronized static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public synchronized static void show(Context context, String text,
			int duration) {
		if (context == null)
			return;
		try {
			if (toast == null) {
				toast = Toast.makeText(context, text, duration);
			} else {
				toast.setText(text);
				toast.setDuration(duration);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
