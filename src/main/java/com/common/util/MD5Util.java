/*
 * Holds string helpers used across the package: DES encryption to lowercase hex and back with the
 * static key, MD5 hex digests, fixed character rearrangements and a timestamped random string.
 * encoderByDES and decoderByDES catch every exception and return the empty string, so callers such
 * as JsonUtils and LoaderImpl cannot tell a failure from empty data. makeKey truncates keys longer
 * than 8 UTF-8 bytes and pads shorter ones with zero bytes.
 */
package com.common.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * data process utils
 *
 */
public class MD5Util {
	/**
	 * Public and mutable; both DES wrappers read it on every call, so changing it affects all
	 * later encryption and decryption.
	 */
	public static String key = "REPLACE_WITH_DES_KEY";
	
	/**
	 * Moves characters 3 to 5 to the end, so "abcdefgh" becomes "abcghdef"; shorter than 6
	 * characters throws.
	 */
	public static String accEncode(String pstr) {
		String str0 = pstr.substring(0, 3);
		String str1 = pstr.substring(3, 6);
		return str0 + pstr.substring(6) + str1;
	}
	
	/**
	 * Moves characters 3 to 7 to the end, so "abcdefghij" becomes "abcijdefgh"; shorter than 8
	 * characters throws.
	 */
	public static String accUncode(String pstr) {
		String str0 = pstr.substring(0, 3);
		String str1 = pstr.substring(3, 8);
		return str0 + pstr.substring(8) + str1;
	}
	
	private static String byteArr2HexStr(byte[] arrB) {
		int iLen = arrB.length;
		// 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			int intTmp = arrB[i];
			// 把负数转换为正数
			while (intTmp < 0) {
				intTmp = intTmp + 256;
			}
			// 小于0F的数需要在前面补0
			if (intTmp < 16) {
				sb.append("0");
			}
			// For example, byte -1 becomes 255 and is written "ff", and byte 10 is written "0a".
			sb.append(Integer.toString(intTmp, 16));
		}
		return sb.toString();
	}
	
	private static byte[] coderByDES(byte[] pSrc, String strKey, int mode) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// DES算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建一个DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(makeKey(strKey));
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		// Cipher对象实际完成加解密操作
		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(mode, key, sr);
		// 正式执行加解密操作
		byte[] encryptedData = cipher.doFinal(pSrc);
		return encryptedData;
	}
	
	public static String decoderByDES(String url){
		String result = "";
		try {
			// Input must be even-length hex such as encoderByDES produces; odd length, non-hex
			// text or a wrong key throws and is caught, leaving the empty result.
			byte[] resBt = coderByDES(hexStr2ByteArr(url), key, Cipher.DECRYPT_MODE);
			result = new String(resBt, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String encode(String password) {
		// Uses the platform default charset, so non-ASCII input can hash differently across
		// platforms.
		return encode(password.getBytes());
	}
	
	public static String encode(byte[] forEncrypt) {
		final char[] hexes = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        String result = null;
        try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			md.update(forEncrypt);
			byte[] bytes =md.digest();
	        final char result_char[]=new char[bytes.length*2];
	        int k=0;
	        // An MD5 digest is always 16 bytes, giving 32 hex characters; b>>>4 sign-extends a
	        // negative byte, but the &0xf mask keeps only the high nibble.
	        for(int i=0;i<MD5Length;i++){
	        	byte b = bytes[i];
	            result_char[k++] = hexes[b>>>4&0xf];
	            result_char[k++] = hexes[b & 0xf];
	        }
	        result=new String(result_char);
		} catch (Exception e) {
		}
        // Stays null only if MD5 is unavailable.
        return result;
	}
	
	private static byte[] hexStr2ByteArr(String strIn) {
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;
		// 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
		byte[] arrOut = new byte[iLen / 2];
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2);
			// For example, "ff" parses to 255 and narrows to byte -1.
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}
	
	private static byte[] makeKey(String strKey) throws UnsupportedEncodingException {
        // Unfilled positions stay zero, so any key shorter than 8 bytes ends in zero bytes.
        byte[] keyByte = new byte[8];
        // 获取字符串的UTF-8字节数组
        byte[] a = strKey.getBytes("UTF-8");
        int itr = 0;
        // 8个字节就把字节数组截断，多的不加
        for (int i = 0; i < a.length && i < keyByte.length; i++) {
            keyByte[itr++] = a[i];
        }
        return keyByte;
    }
	
	public static String encoderByDES(String data){
		String result = "";
		try {
			// The output is lowercase hex, twice the ciphertext length, which is the form
			// decoderByDES expects back.
			byte[] result1 = coderByDES(data.getBytes("UTF-8"), key, Cipher.ENCRYPT_MODE);
			result = byteArr2HexStr(result1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
    private static final int MD5Length = 16;

	public static String getRandomStr(String subject){
    	// The result joins the current millis, the first d characters of the reversed subject, the
    	// digit count of the millis, and d. For example, subject "abcd", d 2 and time 12345 give
    	// "12345dc52".
    	int d = NumberUtils.nextInt(subject.length() - 1);
    	String str = new StringBuffer(subject).reverse().toString();
    	long time = System.currentTimeMillis();
    	String result = String.valueOf(time) + str.substring(0, d) + String.valueOf(String.valueOf(time).length()) + d;
    	return result;
    }
}
