/*
 * Keeps only directory entries that start with one fixed name prefix and end in .apk, but drops
 * names that begin with either of two longer forms of that prefix.
 */
package com.common.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * APK文件名过滤器
 */
final class ApkFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith("youqianhua_") 
				&& !name.startsWith("youqianhua_v")
				&& !name.startsWith("youqianhua_upd")
				&& name.endsWith(".apk");
	}
}
