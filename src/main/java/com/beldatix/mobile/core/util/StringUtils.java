/*
 * Null-tolerant checks for empty strings and lists, plus comma splitting.
 */
package com.beldatix.mobile.core.util;

import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 按逗号拆分
     */
    public static String[] split(String value) {
        // Parts are not trimmed, and String.split drops trailing empty parts, so "a,,b," gives a,
        // an empty string, and b.
        return isEmpty(value) ? new String[0] : value.split(",");
    }
}
