/*
 * Writes job log messages as rows in a MySQL table, opening the connection only on first use.
 * Quotes and backslashes are escaped so they do not break the INSERT. If the insert or the
 * connection fails, the message and the exception text go to a daily FileLogger file instead.
 */
package com.lanrovex.statistics.logging;

import com.lanrovex.statistics.MysqlDB;
import com.lanrovex.statistics.util.CommonUtil;
import com.lanrovex.statistics.util.TimeUtil;

import java.sql.SQLException;

public class DBLogger implements ILogger {
	// 利用Mysql数据库保存日志记录
	private MysqlDB db;
	// 保存错误信息的logger
	private FileLogger logger = new FileLogger();

	// 利用懒式加载，只有在使用的时候才创建连接
	private void getMysqlDB() throws NullPointerException,
			ClassNotFoundException, SQLException {
		// When MysqlDB construction throws, db stays null and the next log call tries again.
		if (db == null) {
			db = new MysqlDB();
		}
	}

	// 转义反斜杠并把单引号替换为双引号，避免破坏SQL语句
	private static String escape(String value) {
		// Example: 操作日志'dfdsf111 is stored as 操作日志"dfdsf111. A null value is concatenated into the
		// statement as the quoted word null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\"");
	}

	@Override
	public void log(String gameId, String taskId, String msg) {
		try {
			getMysqlDB();
			// The timestamp is built from a fixed pattern, so it goes into the statement without
			// escaping.
			String time = TimeUtil.toTime(System.currentTimeMillis(),
					"yyyy-MM-dd HH:mm:ss");
			db.exec("insert into datastatistic.syslog(`gameId`,`taskId`,`msg`,`opdate`)values('"
					+ escape(gameId) + "','" + escape(taskId) + "','"
					+ escape(msg) + "','"
					+ time + "')");
		} catch (NullPointerException e) {
			logger.log(gameId, taskId, CommonUtil.exception(e) + "[" + msg + "]");
		} catch (ClassNotFoundException e) {
			logger.log(gameId, taskId, CommonUtil.exception(e) + "[" + msg + "]");
		} catch (SQLException e) {
			logger.log(gameId, taskId, CommonUtil.exception(e) + "[" + msg + "]");
		}
	}
}
