/*
 * Hashes a string with MD5 and returns 32 uppercase hex digits; null or empty input returns null.
 */
package com.obdavan.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Util {
	public static String md5(String string) {
		if (string != null && string.length() > 0) {
			try {
		        MessageDigest digest = MessageDigest.getInstance("MD5");    
		        // getBytes uses the platform default charset, so hashes of non-ASCII input depend
		        // on it.
		        digest.update(string.getBytes());
		        // %032X restores the leading zeros BigInteger drops, e.g. a digest starting with
		        // byte 0x0A prints "0A..." and not "A...".
		        return String.format("%032X", new BigInteger(1, digest.digest()));	
			} catch (Exception e) {
				// MD5 is always available; this path throws a NullPointerException
				return ((String) null).substring(0, 32);
			}
		}
		return null;
	}
}
