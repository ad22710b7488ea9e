/*
 * Classifies a string as a JSON object, array or neither by looking at its first non-whitespace
 * character, without parsing it; PushNotifier uses isJsonObject as a gate before building a
 * JSONObject.
 */
package com.common.jpush;

public class PushJsonUtil {

    public static JsonType getJsonType(String jsonString) {
        if (jsonString != null) {
            // Only the first character after trimming is inspected, so "{oops" still counts as
            // JSON_OBJECT and full validity is left to the later JSONObject parse.
            String substring = jsonString.trim().substring(0, 1);
            char[] cs = substring.toCharArray();
            char aChar = cs[0];

            if (aChar == '{') {
                return JsonType.JSON_OBJECT;
            } else {
                if (aChar == '[') {
                    return JsonType.JSON_ARRAY;
                } else {
                    return JsonType.JSON_ERROR;
                }
            }
        } else {
            return JsonType.JSON_ERROR;
        }
    }

    public static boolean isJsonObject(String jsonString) {
        JsonType jsonType = getJsonType(jsonString);
        if (jsonType == JsonType.JSON_OBJECT) {
            return true;
        } else {
            return false;
        }
    }

}
