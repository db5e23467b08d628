/*
 * Appends each log message as one UTF-8 line to a file named after the current day inside dir, in
 * the form time,[gameId],[taskId],msg. The parent directory is created when missing. An
 * IOException is only printed to stderr, so that message is lost. dir is a public static field, so
 * changing it moves the output of every FileLogger.
 */
package com.lanrovex.statistics.logging;

import com.lanrovex.statistics.util.TimeUtil;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public class FileLogger implements ILogger {
	/**
	 * 每天日志文件只保留一份,不足两位的数字补0 如: xxx/xxx/logs/2012-05-04.log xxx/xxx/logs/2012-05-05.log
	 * ...
	 */
	public static String dir = "logs";

	@Override
	public void log(String gameId, String taskId, String msg) {
		// 获取存放日志的文件
		long millis = System.currentTimeMillis();
		String fileName = getFileName(millis);
		File to = new File(fileName);
		// 获取当前时间
		String time = TimeUtil.toTime(millis, "yyyy-MM-dd HH:mm:ss");
		try {
			Files.createParentDirs(to);
			Files.append(time + ",[" + gameId + "],["// 在日志中添加游戏ID
					+ taskId// 在日志中添加任务ID
					+ "]," + msg + System.lineSeparator(),
					to, Charset.forName("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The relative dir resolves against the process working directory.
	 */
	public static String getFileName(long millis) {
		String cur = toTime(millis);
		return dir + "/" + cur + ".log";
	}

	public static String toTime(long millis) {
		return TimeUtil.toTime(millis, "yyyy-MM-dd");// 年月日
	}
}
