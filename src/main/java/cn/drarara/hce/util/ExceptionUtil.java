/*
 * Renders an exception's full stack trace, causes included, into a string by printing it to an
 * in-memory writer.
 */
package cn.drarara.hce.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

	/** 异常的堆栈文本 */
	public static String getErrorInfo(Exception e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
