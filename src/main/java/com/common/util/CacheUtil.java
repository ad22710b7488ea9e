/*
 * Measures and empties the app's cache folders together with the OkHttpUtils HTTP cache. Sizes are
 * summed by walking each folder tree. Clearing walks the same trees on a background thread and
 * reports back through a handler message.
 */
package com.common.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.Locale;

/**
 * The app's caches: its cache folders (internal and external) and the HTTP cache of OkHttpUtils.
 */
public class CacheUtil {

	/** The size of every cache, in megabytes with one decimal, e.g. "1.5M". */
	public static String getTotalCacheSize(Context context) {
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir())
				+ OkHttpUtils.getCacheSize();
		// Dividing by 1024 twice gives megabytes, so 1,572,864 bytes shows as "1.5M". Locale.US
		// keeps the dot as the decimal separator on every device.
		return String.format(Locale.US, "%.1fM", size / 1024.0 / 1024.0);
	}

	/** Empties every cache on a background thread, then sends message 0 to the handler. */
	public static void clearAllCache(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				deleteContents(context.getCacheDir());
				deleteContents(context.getExternalCacheDir());
				OkHttpUtils.clearCache();
				// The handler must not be null. The message is handled on the handler's own thread
				// once every cache is emptied.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private static long sizeOf(File file) {
		// A null folder, such as an absent external cache, or a missing path counts as 0 bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			size += sizeOf(children[i]);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			// Children are emptied before they are deleted, because File.delete fails on a
			// non-empty folder. The cache folders themselves are kept.
			deleteContents(children[i]);
			children[i].delete();
		}
	}
}
