/*
 * Provides two null-tolerant tests for an empty or blank string.
 */
package com.jallalin.net;

import android.text.TextUtils;

/**
 * 字符串判断工具
 */
public final class StringUtil {

    /**
     * True for null or "", but false for "  ".
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Trims first, so "  " counts as blank while isEmpty would say false.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
