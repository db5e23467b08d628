/*
 * Turns a throwable's whole stack trace into one string by printing it to an in-memory writer.
 */
package com.lanrovex.statistics.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CommonUtil {
	// 异常的堆栈信息转为文本，供日志输出
	public static String exception(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
