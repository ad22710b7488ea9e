/*
 * Routes logging to Android's Log behind two fixed switches: debug calls never write anything and
 * info calls always do, so callers test isDebugEnabled before they build costly messages.
 */
package com.common.util;

import android.util.Log;

/**
 * 功能描述: 日志打印实用类，debug日志关闭，info日志开启
 */
public final class DebugLog {

  public static boolean isDebugEnabled() {
    return false;
  }

  public static boolean isInfoEnabled() {
    return true;
  }

  public static void debug(String TAG, String content) {
    if (isDebugEnabled()) {
      Log.d(TAG, content);
    }
  }

  public static void info(String TAG, String content) {
    if (isInfoEnabled()) {
      Log.i(TAG, content);
    }
  }
}
