/*
 * Reads a string field from a JSONObject, falling back to a default when the key is missing or its
 * value is empty; getString also decrypts the value with MD5Util.decoderByDES.
 */
package com.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static String getNormalString(JSONObject json,String param){
		return getNormalString(json, param, "");
	}
	public static String getNormalString(JSONObject json,String param,String defVal){
		try {
			if(!json.getString(param).isEmpty()){
				return json.getString(param);
			}
		} catch (JSONException e) {
		}
		return defVal;
	}
	
	public static String getString(JSONObject json,String param){
		return getString(json, param, "");
	}
	
	public static String getString(JSONObject json,String param,String defVal){
		try {
			if(!json.getString(param).isEmpty()){
				// A value that fails to decrypt comes back as the empty string from decoderByDES,
				// not as defVal.
				return MD5Util.decoderByDES(json.getString(param));
			}
		} catch (JSONException e) {
		}
		return defVal;		
	}
}
