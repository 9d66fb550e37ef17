/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding, using the class key and IV, and
 * returns the result as Base64 text; decrypt reverses this. Both directions build their
 * 8-character key through padKey, so encrypt and decrypt use the same key bytes. Failures inside
 * the cipher are swallowed and reported as an empty string.
 */
package com.jallalin.crypto;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用DES/CBC算法对字符串进行加解密
 *
 */
public final class DesCipher {

    private final static String key = "YOUR_DES_KEY";

    private static byte[] IV = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
            0x07, 0x08};

    /**
     * 加密
     */
    public static String encrypt(String in) {
        // When the key is empty, encrypt returns "" without attempting encryption.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        String keypadded = padKey(key);
        IvParameterSpec iv = new IvParameterSpec(IV);
        SecretKeySpec skeySpec = new SecretKeySpec(keypadded.getBytes(), "DES");
        try {
            Cipher cipher = Cipher.
                    getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            return Base64.encode(cipher.doFinal(in.getBytes("utf-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解密
     */
    public static String decrypt(String in) {
        String keypadded = padKey(key);
        // Base64 decoding runs outside the try, so a malformed Base64 string throws instead of
        // returning "".
        byte[] input = Base64.decode(in);
        IvParameterSpec iv = new IvParameterSpec(IV);
        SecretKeySpec skeySpec = new SecretKeySpec(keypadded.getBytes(), "DES");
        String res = "";
        try {
            Cipher cipher = Cipher.
                    getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            res = new String(cipher.doFinal(input), "utf-8");
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * 将密钥截取或用*补齐为8位
     */
    private static String padKey(String key) {
        // For example, "abc" becomes "abc*****" and "abcdefghij" becomes "abcdefgh". An empty key
        // leaves the result null.
        String res = null;
        if (!TextUtils.isEmpty(key)) {
            int len = key.length();
            if (len > 8) {
                res = key.substring(0, 8);
            } else {
                int dif = 8 - len;
                StringBuilder sb = new StringBuilder(key);
                for (int i = 0; i < dif; i++) {
                    sb.append("*");
                }
                res = sb.toString();
            }
        }
        return res;
    }
}
