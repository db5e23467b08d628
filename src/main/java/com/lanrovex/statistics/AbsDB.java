/*
 * Gives each subclass one JDBC connection, opened in the constructor and shared by exec, execBatch
 * and queryData, each of which makes its own Statement on it. The driver class and login come from
 * the classpath resource db.properties, under keys that start with the subclass's prefix.
 */
package com.lanrovex.statistics;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

/**
 * 数据库访问基类: connects when created, with the driver, url, user and password that db.properties
 * holds under the given prefix.
 */
public abstract class AbsDB {
	private final Connection connection;

	protected AbsDB(String prefix) throws ClassNotFoundException, SQLException {
		Properties settings = new Properties();
		try (InputStream in = AbsDB.class.getResourceAsStream("/db.properties")) {
			settings.load(in);
		} catch (IOException e) {
			// Reading problems are rethrown as SQLException, so the constructor fails in the same
			// way as a bad connection.
			throw new SQLException(e);
		}
		Class.forName(settings.getProperty(prefix + ".driver"));
		// With the prefix "mysql", this reads the keys mysql.url, mysql.user and mysql.password.
		connection = DriverManager.getConnection(settings.getProperty(prefix + ".url"),
				settings.getProperty(prefix + ".user"), settings.getProperty(prefix + ".password"));
	}

	// 执行一条SQL，成功返回true
	public boolean exec(String sql) throws ClassNotFoundException, SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
			// Any failure throws, so a call that returns always returns true.
			return true;
		}
	}

	// 批量执行SQL
	public void execBatch(List<String> sqls) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			for (String sql : sqls) {
				statement.addBatch(sql);
			}
			statement.executeBatch();
		}
	}

	// 查询，结果集关闭时语句随之关闭
	public java.sql.ResultSet queryData(String sql) throws SQLException {
		Statement statement = connection.createStatement();
		statement.closeOnCompletion();
		// The caller owns the returned ResultSet and must close it, or its Statement stays open on
		// the shared connection.
		return statement.executeQuery(sql);
	}
}
