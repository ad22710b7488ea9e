/*
 * Produces the current validation code by encoding this device's UDID with the present millisecond
 * time.
 */
package com.common.util;

import android.content.Context;

public class ValidUtils {

	/**
	 * 获取认证加密串
	 */
	public static String getValidCode(Context context){
		return ValidBase.encode(PhoneUtils.getUDID(context),//uniqueCode，唯一编码（用户设备uuid）
														System.currentTimeMillis());//当前时间戳（毫秒）
	}
}
