/*
 * Formats the current time and counts whole hours since a timestamp, both using the same text
 * pattern.
 */
package cn.drarara.hce.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDiffUtil {
	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String now() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/** time（yyyy-MM-dd HH:mm:ss）距今的小时数；无法解析时视为很久以前 */
	public static long elapsedSince(String time) {
		try {
			Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
			// Integer division truncates toward zero. A time 90 minutes ago gives 1, 30 minutes in
			// the future gives 0, and 90 minutes in the future gives -1.
			return (System.currentTimeMillis() - date.getTime()) / (60 * 60 * 1000L);
		} catch (Exception e) {
			return Long.MAX_VALUE;
		}
	}
}
