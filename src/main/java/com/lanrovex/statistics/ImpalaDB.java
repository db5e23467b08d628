/*
 * Connects as soon as it is built, so constructing one can throw.
 */
package com.lanrovex.statistics;

import java.sql.SQLException;

// Impala数据仓库，配置项以impala.开头
public class ImpalaDB extends AbsDB {
	public ImpalaDB() throws ClassNotFoundException, SQLException {
		super("impala");
	}
}
