/*
 * Answers connectivity questions through Android's ConnectivityManager: whether any network is
 * connected, whether the active network is available, and a coarse type code. The instance methods
 * use the context given to the constructor, while getNetworkType takes its own context.
 */
package com.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * 功能描述: 网络连接情况工具类
 */
public class NetworkUtil {

  private Context context;

  public NetworkUtil(Context context) {
    this.context = context;
  }

  public boolean isNetworkConnected() {

    ConnectivityManager mgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (mgr == null) {
      return false;
    }
    // Checks every known network, not only the active one, and returns true at the first one in
    // the CONNECTED state.
    NetworkInfo[] infos = mgr.getAllNetworkInfo();
    if (infos == null) {
      return false;
    }
    for (int i = 0; i < infos.length; i++) {
      if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
        return true;
      }
    }
    return false;
  }

  public boolean isConnectingToInternet() {
    return isNetworkConnected();
  }

  public boolean isConnected() {
    return isNetworkConnected();
  }

  /** 当前网络类型：0 无网络，1 WiFi，2 手机网络 */
  public static int getNetworkType(Context context) {
    ConnectivityManager mgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = mgr == null ? null : mgr.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return 0;
    }
    // Every connected type other than WiFi, such as Ethernet, is reported as 2.
    return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
  }

  // 网络可用
  public boolean isNetworkAvailable() {
    if (context != null) {
      ConnectivityManager connectivity = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      // Unlike the other checks, this one asks only isAvailable, which can be true for a network
      // that is not connected yet.
      if (connectivity.getActiveNetworkInfo() != null) {
        return connectivity.getActiveNetworkInfo().isAvailable();
      }
    }
    return false;
  }
}
