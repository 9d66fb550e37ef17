/*
 * Wraps TextUtils.isEmpty, which is true for null or "".
 */
package com.obdavan.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public final class StringUtils {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
