/*
 * Reads device and app details from Android system services and Build fields, and sends tracking
 * GET requests whose addresses carry placeholders for those details. trigger splits and decodes
 * the address list on a new thread, then fills each {…} placeholder using the getters below. It
 * then opens one connection per address. The remaining methods are independent lookups, most
 * taking a Context, that callers can also use on their own.
 */
package com.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/** 跟手机基本信息相关的 */
@SuppressLint("NewApi")
public class PhoneUtils {
  public static final String TAG = "PhoneUtils";

  /**
   * 监测点触发方法
   *
   * @param connectUrl 监测的URL 如果有多个监测函数用%0A分割
   * @param lockIdx 广告位索引 从0开始 1/2/3/4...
   */
  public static void trigger(final  Context context,final String connectUrl, final String referer, final String ua, final int lockIdx) {
    try {
      // The work runs on a new thread, so the network calls never block the caller; trigger
      // returns at once, and outcomes appear only in the log.
      new Thread(new Runnable() {
        @Override
        public void run() {
          // A blank address list ends the thread before any request.
          if (DateUtil.isBlank(connectUrl))
            return;

          HttpURLConnection conn = null;
          try {
            // 因客户端需要预定义占位符 但是原始数据不可知 所以存在客户端与服务端无法区分正常数据中的占位符 和扩展加入的占位符 故扩展加入的用%0A分割（码点）
            String[] c = null;
            // The string is split only when the literal %0A separator is present, and each part is
            // decoded after splitting so the separator is not first turned into a newline.
            // Example: "a%3Fx%0Ab" splits into "a%3Fx" and "b", and the first decodes to "a?x".
            // Input without %0A is decoded as a single address.
            if (connectUrl.indexOf("%0A") != -1)
              c = connectUrl.split("%0A");
            else
              c = null;
            if (c != null) {
              for (int i = 0; i < c.length; i++) {
                if (!StringUtils.isEmpty(c[i]))
                  c[i] = URLDecoder.decode(c[i], "utf-8");
              }
            } else {
              String cOne = URLDecoder.decode(connectUrl, "utf-8");
              c = new String[] { cOne };
            }

            // Screen size is read once and shared by all addresses.
            int[] W_H = getWidthHeight(context);

            for (String str : c) {
              // Each placeholder is replaced only when present. Values are looked up per address,
              // so {timestamp} can differ between addresses in one trigger.
              if (str.contains("{anId}"))
                str = str.replace("{anId}", getUDID(context));
              if (str.contains("{devId}"))
                str = str.replace("{devId}", getDevId(context));
              if (str.contains("{model}"))
                str = str.replace("{model}", Build.MODEL);
              if (str.contains("{lockIdx}"))
                str = str.replace("{lockIdx}", lockIdx + "");
              if (str.contains("{timestamp}"))
                str = str.replace("{timestamp}", System.currentTimeMillis() + "");
              if (str.contains("{SCRH}"))
                str = str.replace("{SCRH}", W_H[1] + "");
              if (str.contains("{SCRW}"))
                str = str.replace("{SCRW}", W_H[0] + "");
              if (str.contains("{OS_VER}"))
                str = str.replace("{OS_VER}", getSystemVersion());
              // The no-argument getIMEI always returns null, so {IMEI} becomes an empty string.
              if (str.contains("{IMEI}"))
                str = str.replace("{IMEI}", getIMEI() != null ? getIMEI() : "");
              if (str.contains("{MAC}"))
                str = str.replace("{MAC}", getMac(context));
              if (str.contains("{IMSI}"))
                str = str.replace("{IMSI}", getPhoneIMSI(context));

              // Each address gets its own GET with 30-second read and connect timeouts and caching
              // turned off.
              conn = (HttpURLConnection) new URL(str).openConnection();
              conn.setReadTimeout(30000);
              conn.setConnectTimeout(30000);
              conn.setRequestMethod("GET");
              conn.setUseCaches(false);

              // User-Agent and Referer headers are set only when a non-empty value is given.
              if (!StringUtils.isEmpty(ua))
                conn.setRequestProperty("User-Agent", ua);
              if (!StringUtils.isEmpty(referer))
                conn.setRequestProperty("Referer", referer);

              // 建立实际的连接
              conn.connect();
              // getResponseCode waits for the server's status, which is only logged; the response
              // body is never read.
              Log.v(TAG,"PhoneUtils code:" + conn.getResponseCode() + ", counter=" + str+" url:"+str);
            }
          } catch (Exception ex) {
            // The try encloses the whole loop, so an exception on one address skips every later
            // address.
            ex.printStackTrace();
          } finally {
            try {
              conn.disconnect();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
      }).start();

    } catch (Exception ex) {
    }

  }

  /** 获取运营商信息 */
  public static String getPhoneIMSI(Context context) {
    TelephonyManager mTelephonyMgr =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Returns the subscriber id from TelephonyManager as is, after logging it under the DEV tag.
    String id = mTelephonyMgr.getSubscriberId();
    Log.v("DEV", "get getSubscriberId "+id);
    return id;
  }

  /** 获取当前手机系统版本号 */
  public static String getSystemVersion() {
    return Build.VERSION.RELEASE;
  }

  /** 获取手机型号 */
  public static String getSystemModel() {
    return Build.MODEL;
  }

  /** 获取手机厂商 */
  public static String getDeviceBrand() {
    return Build.BRAND;
  }

  /** 获取唯一标标记 */
  public static String getIMEI() {
    // Always returns null; the Context overload is the one that reads the device id.
    return null;
  }

  /**
   * 获取手机IMEI码.
   * 
   * @return IMEI 失败返回null/empty
   */
  public static String getIMEI(Context mContext) {
    String imei = null;
    TelephonyManager mTelephonyMgr =
        (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    // Returns null when the telephony service is unavailable.
    if (mTelephonyMgr != null) {
      imei = mTelephonyMgr.getDeviceId();
    }
    return imei;
  }

  /**
   * 获取手机MAC地址.
   * 
   * @return MAC address 失败返回000000000000
   */
  public static String getMac(Context mContext) {
    // 获取mac地址：
    String macAddress = "000000000000";
    // The twelve-zero default remains only when the WifiManager or its connection info is missing;
    // otherwise the manager's value is returned as is.
    WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
    if (null != wifiInfo) {
      macAddress = wifiInfo.getMacAddress();
    }

    return macAddress;
  }

  /** 获取设备唯一标索 */
  public static String getDevId(Context context) {
    TelephonyManager tm =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String s = "";
    // Any exception from getDeviceId is swallowed, leaving the empty string, whereas
    // getIMEI(Context) lets exceptions propagate.
    try {
      s = tm.getDeviceId();
    } catch (Exception e) {
    }
    return s;
  }

  /** 获取渠道 */
  public static String getChannel(Context context) {
    String channel = "SERVER";

    try {
      ApplicationInfo appInfo =
          context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      // If the lookup throws, for example when metaData is null, the value stays "SERVER". If
      // metaData exists but has no INSTALL_CHANNEL key, the result is null.
      channel = (String) appInfo.metaData.get("INSTALL_CHANNEL");
    } catch (Exception e) {
    }
    return channel;
  }

  /** 推送标签：渠道 */
  public static String getPushTag(Context context) {
    // The push tag is the same string as the channel.
    return getChannel(context);
  }

  /** 获取应用的版本名 */
  public static String getVersionCode(Context mContext) {
    PackageManager manager = mContext.getPackageManager();
    PackageInfo info = null;
    try {
      // Returns versionName, not the version code, from the package's own PackageInfo.
      info = manager.getPackageInfo(mContext.getPackageName(), 0);
    } catch (NameNotFoundException e) {
    }
    return info.versionName;
  }

  /** 获取手机基本信息 int[0]=width,int[1]=height */
  public static int[] getWidthHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int i[] = new int[2];
    // Index 0 holds the width and index 1 the height, both in pixels, from the default display.
    int width = wm.getDefaultDisplay().getWidth();
    int height = wm.getDefaultDisplay().getHeight();
    i[0] = width;
    i[1] = height;
    return i;
  }

  /** 获取WiFi状态 未连接返回"0"，否则返回"1" */
  public static String getWifiStatus(Context context) {
    ConnectivityManager connManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    String s = "1";
    // The result is "0" only when Wi-Fi info exists and is not connected; a null NetworkInfo also
    // gives "1".
    if (info != null && !info.isConnected()) {
      s = "0";
    }
    return s;
  }

  /** 获取UDID */
  public static String getUDID(Context mContext) {
    // ANDROID_ID from Settings.Secure; trigger uses it for {anId}.
    return Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID);
  }
}
