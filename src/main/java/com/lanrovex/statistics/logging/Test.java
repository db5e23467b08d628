/*
 * Writes one row through DBLogger, with a single quote in the message to exercise the escaping.
 */
package com.lanrovex.statistics.logging;

public class Test {

	public static void main(String[] args) {
		ILogger logger = new DBLogger();
		logger.log("xyphs", "task1", "操作日志'dfdsf111");
	}

}
