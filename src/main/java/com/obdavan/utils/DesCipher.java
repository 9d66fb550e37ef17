/*
 * Encrypts strings with DES in CBC mode and PKCS5 padding and Base64-encodes the result through
 * Base64Coder. decrypt reverses this. Both methods use the shared IV and a key fitted to 8
 * characters by buildKey. Cipher errors are swallowed and "" is returned, so callers get "" for
 * anything that fails.
 */
package com.obdavan.utils;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密/解密
 * 
 */
public final class DesCipher {

	/**
	 * Shared by encrypt and decrypt. Both must use the same value for a round trip to work.
	 */
	private static byte[] iv = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };

	/**
	 * DES加密
	 * 
	 * @param str
	 *            需要加密的字符串
	 * @return 加密之后使用Base64编码的字符串
	 */
	public final static String encrypt(String str) {
		final String key = "YOUR_DES_KEY";
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		String sKey = buildKey(key);
		IvParameterSpec ivps = new IvParameterSpec(iv);

		SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "DES");
		String rt = "";
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivps);
			// Text is encoded as UTF-8 and decrypt decodes it as UTF-8, so non-ASCII text survives
			// a round trip. The Base64 output may contain spaces, and decode skips them.
			byte[] en = cipher.doFinal(str.getBytes("utf-8"));
			rt = Base64Coder.encode(en);
		} catch (Exception e) {
		}

		return rt;
	}

	/**
	 * DES解密
	 * 
	 * @param str
	 *            需要解密的字符串（Base64编码）
	 * @return 解密出来的字符串
	 */
	public final static String decrypt(String str) {
		String key = "YOUR_DES_KEY";
		String sKey = buildKey(key);

		// Decoding runs outside the try block, so an invalid Base64 character throws a
		// RuntimeException instead of returning "".
		byte[] text = Base64Coder.decode(str);

		IvParameterSpec ivps = new IvParameterSpec(iv);
		SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "DES");
		String rt = "";
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivps);
			byte[] de = cipher.doFinal(text);
			rt = new String(de, "utf-8");
		} catch (Exception e) {
		}
		return rt;
	}

	/**
	 * 构建密钥,截取或用*补齐为8位
	 * 
	 * @param key
	 * @return
	 */
	private static String buildKey(String key) {
		// DES needs an 8-byte key. For example, "abc" becomes "abc*****" and a 12-character key
		// keeps its first 8 characters. An empty key gives null.
		String sKey = null;
		if (!TextUtils.isEmpty(key)) {
			int len = key.length();
			if (len > 8) {
				sKey = key.substring(0, 8);
			} else {
				int diffLen = 8 - len;
				StringBuilder sb = new StringBuilder(key);
				for (int i = 0; i < diffLen; i++) {
					sb.append("*");
				}
				sKey = sb.toString();
			}
		}
		return sKey;
	}
}
