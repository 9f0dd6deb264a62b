/*
 * Null-tolerant emptiness checks in which whitespace-only text also counts as blank.
 */
package cn.drarara.hce.util;

public class StringUtils {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}
}
