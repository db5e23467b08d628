/*
 * Connects as soon as it is built, so constructing one can throw.
 */
package com.lanrovex.statistics;

import java.sql.SQLException;

// MySQL数据库，配置项以mysql.开头
public class MysqlDB extends AbsDB {
	public MysqlDB() throws ClassNotFoundException, SQLException {
		super("mysql");
	}
}
