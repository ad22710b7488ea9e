/*
 * Hashes bytes to lowercase hex MD5 and encrypts or decrypts text with DES under the shared static
 * key, carrying ciphertext as a hex string. encrypt turns UTF-8 text into cipher bytes through
 * desCipher and then into hex through toHex. decrypt runs the reverse path through hexToBytes,
 * desCipher and a UTF-8 decode. Both text methods catch every failure and return an empty string,
 * so a caller cannot tell a failed call from empty output.
 */
package com.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 功能描述: 密码工具栏
 */
public class CryptoUtil {

  /**
   * 秘钥
   */
  public static String SECRET_KEY = "YOUR_DES_KEY";

  /**
   * md5加密
   *
   * @param originString 原字符串
   * @return MD5字符串
   */
  public static String md5(String originString) {

    // Uses the platform default charset, so the same text gives a different hash on devices whose
    // default encodings differ.
    return md5(originString.getBytes());

  }

  public static String md5(byte[] byteArray) {
    final char[] hexDigits = new char[]
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};
    // Stays null if the digest algorithm is unavailable, because the catch below leaves it
    // untouched.
    String md5String = null;

    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(byteArray);
      byte[] digest = md5.digest();
      final char[] digestChar = new char[32];
      // Each of the 16 digest bytes writes two hex characters, high nibble first, so byte 0x3A
      // writes '3' then 'a'. The mask with 0xf keeps the sign-extended shift of a negative byte
      // inside the 0 to 15 index range.
      for (int i = 0, c = 0; i < 16; i++) {
        digestChar[c++] = hexDigits[(digest[i] >>> 4) & 0xf];
        digestChar[c++] = hexDigits[digest[i] & 0xf];
      }
      md5String = new String(digestChar);
    } catch (Exception e) {
      // 不处理
    }
    return md5String;
  }

  /**
   * DES加密/解密
   *
   * @param data       需要加密/解密的数据
   * @param secret_key 秘钥
   * @param cipherMode Cipher 加密模式 {@link Cipher#ENCRYPT_MODE}{@link Cipher#DECRYPT_MODE}
   * @return 加密/解密的数据
   */
  private static byte[] desCipher(byte[] data, String secret_key, int cipherMode)
      throws UnsupportedEncodingException,
      java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      java.security.spec.InvalidKeySpecException,
      javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      javax.crypto.NoSuchPaddingException {
    SecureRandom sr = new SecureRandom();
    // getKeyBytes() 生成8byte的秘钥
    byte[] rawKey = getKeyBytes(secret_key);
    // DESKeySpec reads only the first 8 key bytes, and getKeyBytes always supplies exactly 8.
    DESKeySpec dks = new DESKeySpec(rawKey);
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
    SecretKey key = keyFactory.generateSecret(dks);
    Cipher cipher = Cipher.getInstance("DES");
    // Both modes build the key the same way from SECRET_KEY, so ciphertext decrypts only while
    // that key is unchanged.
    cipher.init(cipherMode, key, sr);
    return cipher.doFinal(data);
  }

  /**
   * DES加密
   *
   * @param encryptString 加密的字符串(Unicode字符)
   * @return des加密后的字符串
   */
  public static String encrypt(String encryptString) {
    String encrypt = "";
    try {
      // The UTF-8 encoding here must match the UTF-8 decode in decrypt for text to round-trip.
      byte[] encryptedData = desCipher(encryptString.getBytes("UTF-8"), SECRET_KEY, Cipher.ENCRYPT_MODE);
      encrypt = toHex(encryptedData);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encrypt;
  }

  /**
   * 转十六进制
   *
   * @param buffer 待转化内容
   * @return DES加密后为Hex字符串
   */
  private static String toHex(byte[] buffer) {
    int len = buffer.length;
    StringBuffer sb = new StringBuffer(len * 2);
    for (int i = 0; i < len; i++) {
      // A Java byte is signed, so -1 arrives here as -1, becomes 255 after the loop below and is
      // written as "ff".
      int intTmp = buffer[i];
      // 把负数转换为正数
      while (intTmp < 0) {
        intTmp = intTmp + 256;
      }
      // 小于0F的数需要在前面补0
      if (intTmp < 16) {
        // Pads values below 16, so 10 becomes "0a" and every byte takes exactly two characters,
        // which is the layout hexToBytes depends on.
        sb.append("0");
      }
      sb.append(Integer.toString(intTmp, 16));
    }
    return sb.toString();
  }

  /**
   * DES解密
   *
   * @param encryptedHexString 加密的字符串(Unicode字符)
   * @return des解密后的字符串
   */
  public static String decrypt(String encryptedHexString) {
    String decrypt = "";
    try {
      // Expects exactly the two-characters-per-byte form that toHex produces.
      byte[] decryptData = desCipher(hexToBytes(encryptedHexString), SECRET_KEY, Cipher.DECRYPT_MODE);
      decrypt = new String(decryptData, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return decrypt;
  }

  /**
   * 获取8byte秘钥
   *
   * @param keyData 待转化秘钥
   * @return 8byte秘钥
   * @throws UnsupportedEncodingException
   */
  private static byte[] getKeyBytes(String keyData) throws UnsupportedEncodingException {
    // Keys shorter than 8 UTF-8 bytes leave the remaining slots zero, and longer keys are cut off,
    // so a 12-byte key uses only its first 8 bytes.
    byte[] key = new byte[8];
    byte[] keydata = keyData.getBytes("UTF-8");
    for (int index = 0; index < keydata.length && index < key.length; index++) {
      key[index] = keydata[index];
    }
    return key;
  }

  /**
   * 十六进制转化为byte[]
   *
   * @param data 待转化内容
   * @return 转化后的byte[]
   */
  private static byte[] hexToBytes(String data) {
    byte[] bts = data.getBytes();
    int len = bts.length;
    byte[] hexData = new byte[len / 2];
    // Reads two characters per step, so "0aff" gives 10 and then -1, because 255 cast to byte is
    // -1. With an odd-length input the last slice runs past the end and throws, and decrypt
    // catches this and returns an empty string.
    for (int i = 0; i < len; i += 2) {
      String sHex = new String(bts, i, 2);
      hexData[i / 2] = (byte) Integer.parseInt(sHex, 16);
    }
    return hexData;
  }
}
