package com.obdavan.utils;

/**
 * 字符串工具
 */
public final class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
