/*
 * Reads string fields from a JSONObject and can DES-decrypt them through CryptoUtil; a missing or
 * empty field gives the caller's default.
 */
package com.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON处理工具
 */
public class JsonUtil {

  public static String getDecryptedString(JSONObject json, String key) {
    return getDecryptedStringOrDefault(json, key, "");
  }

  public static String getDecryptedStringOrDefault(JSONObject json, String key, String def) {
    String value = def;
    try {
      // getString throws for a missing key, and the catch keeps the default. A value that fails to
      // decrypt yields CryptoUtil's empty string, not the default.
      if (!json.getString(key).isEmpty()) {
        value = CryptoUtil.decrypt(json.getString(key));
      }
    } catch (JSONException e) {

    }
    return value;
  }

  public static String getString(JSONObject json, String key) {
    return getStringOrDefault(json, key, "");
  }

  public static String getStringOrDefault(JSONObject json, String key, String def) {
    String value = def;
    try {
      if (!json.getString(key).isEmpty()) {
        value = json.getString(key);
      }
    } catch (JSONException e) {

    }

    return value;
  }
}
