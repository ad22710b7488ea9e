/*
 * Builds a code that changes with time: characters picked from a device string by the second and
 * the minute of a timestamp are mixed, hashed with MD5 into 32 hex digits, then interleaved with
 * an encoded form of the timestamp. getBeginAndInterval gives the start index and step for each
 * picking pass.
 */
package com.common.util;

import java.util.Date;

/**
 * 认证码生成方式基础类
 */
public class ValidBase {
	public final static int SEC_RANGE = 2; // 秒级 基数范围

	public final static int CODE_LEN = 32; // md5码长度

	private static int secLen = CODE_LEN >> 1; // 秒级 认证码长度

	private static int minLen = CODE_LEN >> 1; // 分级 认证码长度

	public static String encode(String uniqueCode, long wrapDate) {
		StringBuilder code = new StringBuilder();
		Date date = new Date(wrapDate);
		int maxLen = uniqueCode.length();

		// Seconds are paired, so 58 and 59 both give 29 and the first pass changes every two
		// seconds.
		int sec = DateUtil.getSecond(date) / SEC_RANGE;

		int index;

		/* 算得begin、interval for 秒级.. */
		int[] bi = getBeginAndInterval(uniqueCode, sec);

		/* 插入 每秒变动的认证码 */
		for (int i = 0; i < secLen; i++) {

			// E.g. begin 2, interval 5 and string length 10 pick indices 2, 7, 2, 7 for i = 0..3.
			index = (bi[0] + bi[1] * i) % maxLen;

			code.append(uniqueCode.charAt(index));
		}

		int min = DateUtil.getMinute(date);

		/* 算得begin、interval for 分级.. */
		bi = getBeginAndInterval(uniqueCode, min);

		int r;
		int i = 0;

		/* 插入 每分钟变动的认证码 */
		while (i < minLen) {
			// Positions follow (i*i+i) mod 32: i=3 gives 12 and i=5 gives 30; at i=5 the builder
			// holds 21 chars, so the char is appended instead of inserted.
			r = (i * i + i) % (secLen + minLen);// 偏移算法
			while (r >= secLen + minLen) {
				r--;
			}

			if (code.length() < r) {
				code.append(uniqueCode.charAt((bi[0] + bi[1] * i) % maxLen));
			} else {
				code.insert(r, uniqueCode.charAt((bi[0] + bi[1] * i) % maxLen));
			}

			++i;
		}

		String codeMd5 = null;
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			/**
			 * 返回实现指定摘要算法的 MessageDigest 对象。
			 * 参数algorithm - 所请求算法的名称。
			 */
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");

			/**使用指定的字节数组更新摘要。*/
			md.update(code.toString().getBytes());

			byte[] md5 = md.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (i = 0; i < 16; i++) {
				byte byte0 = md5[i];
				// The byte is sign-extended before the shift, so the 0xf mask keeps only the high
				// nibble; byte 0xff gives "ff".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}

			// 把加密后的时间戳穿插到认证码中
			char[] timeStr = MD5Util.encoderByDES(String.valueOf(wrapDate))
					.toCharArray();
			code.setLength(0);
			// Hash and timestamp characters alternate, hex[0], t[0], hex[1], t[1], until the
			// timestamp text runs out.
			for (int j = 0; j < str.length; j++) {
				code.append(str[j]);
				if (j < timeStr.length) {
					code.append(timeStr[j]);
				}
			}
			// 追加多出来的时间戳
			if (timeStr.length > str.length) {
				for (int j = str.length - 1; j < timeStr.length; j++) {
					code.append(timeStr[j]);
				}
			}
			// md5编码 后的 认证码
			codeMd5 = code.toString();
		} catch (Exception e) {
		}
		// Null when any step in the try block throws, because the exception is caught and dropped.
		return codeMd5;
	}

	/**
	 * 由字符串各字符与扰动基数算得下标起点与增量
	 * 
	 * @param r
	 *            扰动基数(决定认证码循环速度,对应时间范围计量)
	 */
	private static int[] getBeginAndInterval(String uniqueCode, int r) {
		int len;

		if (uniqueCode.length() % 2 == 0) {
			len = uniqueCode.length() - 1;
		} else {
			len = uniqueCode.length();
		}

		long begin = 1;
		long interval = 1;

		for (char c : uniqueCode.toCharArray()) {
			begin *= Math.abs(c << 1);
			/**
			 * 超过Integer.MAX_VALUE时取模，防止溢出
			 */
			if (begin > Integer.MAX_VALUE) {
				begin = begin % 10000000000l;
			}
			interval += Math.abs(c << 1) * r;
			if (interval > Integer.MAX_VALUE) {
				interval = interval % 10000000000l;
			}
		}

		begin *= r;
		// len is the string length made odd, and both results are taken modulo it so they stay
		// valid indices.
		return new int[] { (int) (begin % len), (int) (interval % len) };
	}

}
