/*
 * Each new AsyncImageLoader replaces the shared static impl with a fresh LoaderImpl over an empty
 * map. The setters, and every reader of impl, therefore act on the most recently built loader.
 */
package com.common.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds the one LoaderImpl that fetches and caches the older lock screen's ad images.
 */
public class AsyncImageLoader {
	public static LoaderImpl impl;

	public AsyncImageLoader(Context context) {
		impl = new LoaderImpl(new HashMap());
	}

	public void setCache2File(boolean flag) {
		impl.setCache2File(flag);
	}

	public void setCachedDir(String dir) {
		impl.setCachedDir(dir);
	}
}
