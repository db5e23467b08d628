/*
 * Runs a statistics job as a template: run works out how many passes to make, calls the subclass
 * hooks prepareParam and beforeRun, runs every DVSql in SQL in list order once per pass, then
 * calls releaseTable. Each step goes to Impala or MySQL by its DBType. Steps marked saveResult are
 * queried, and their rows are kept in sets under their step number as ready-made SQL literals, so
 * prepareSQL can build later statements from them. SQL and null-pointer failures are written to
 * the DBLogger and become a false result.
 */
package com.lanrovex.statistics;

import com.lanrovex.statistics.entries.DVSql;
import com.lanrovex.statistics.entries.DVSql.DBType;
import com.lanrovex.statistics.entries.ResultSet;
import com.lanrovex.statistics.logging.DBLogger;
import com.lanrovex.statistics.util.CommonUtil;
import com.lanrovex.statistics.util.TimeUtil;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 统计基类<br>
 * 抽象类的作用：主要是实现接口的功能，控制程序的执行流程
 * 
 */
public abstract class AbsStatistics implements IStatistics {
	private static Log log = LogFactory.getLog(AbsStatistics.class);
	// 开始时间
	protected String startTime = "";
	// 结束时间
	protected String endTime = "";
	// 游戏ID
	protected String gameId = "";
	// 任务ID
	protected String taskId = "";
	// 日志保存
	protected DBLogger logger;
	// 循环次数
	protected int loopNum;

	/**
	 * If one of these constructors throws, the exception is logged and thrown on, so no job is
	 * built without its databases and logger.
	 */
	protected AbsStatistics() {
		try {
			impalaDB = new ImpalaDB();
			mysqlDB = new MysqlDB();
			logger = new DBLogger();
		} catch (NullPointerException e) {
			e.printStackTrace();
			log.error(CommonUtil.exception(e));
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			log.error(CommonUtil.exception(e));
			throw new IllegalStateException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			log.error(CommonUtil.exception(e));
			throw new IllegalStateException(e);
		}
	}

	// 数据库查询
	protected ImpalaDB impalaDB = null;
	/**
	 * Field initializers run before the constructor body whatever their position, so these null
	 * values do not overwrite the connections the constructor opens.
	 */
	protected MysqlDB mysqlDB = null;
	// 前置执行的SQL
	protected List<DVSql> BEFORE_SQL = new LinkedList<DVSql>();
	// 真实执行的SQL
	protected List<DVSql> SQL = new LinkedList<DVSql>();
	// 保存的查询结果，按步骤存放
	protected Map<Integer, List<ResultSet>> sets = new HashMap<Integer, List<ResultSet>>();

	/**
	 * Only the exact, case-sensitive text "mysql" selects MySQL. "MySQL", an empty string or any
	 * other value falls back to Impala, and a null type throws a NullPointerException.
	 */
	protected DBType conver2DBType(String type) {
		// 默认返回Impala数据库
		if (type.equals("mysql"))
			return DBType.MYSQL;
		else
			return DBType.IMPALA;
	}

	// 统计
	@Override
	public boolean run() {
		// The pass count is the day difference from TimeUtil.subDay plus one, so a difference of 2
		// gives passes 0, 1 and 2. When run returns false here, none of the template methods are
		// called.
		loopNum = TimeUtil.subDay(startTime, endTime) + 1;
		if (loopNum < 0) {
			logger.log(gameId, taskId, "开始时间必须小于结束时间");
			return false;
		}

		// 模板方法，先准备执行参数
		prepareParam();
		// 先执行一些前置操作
		beforeRun();
		// releaseTable runs after run0 whether the steps succeeded or failed, but it is skipped if
		// run0 throws.
		boolean bol = run0(); // 执行真实的计算
		// 模板方法，解锁表
		releaseTable();
		return bol;
	}

	// 模板方法，执行前的操作:需要子类实现
	abstract protected void beforeRun();

	// 模板方法，准备执行参数:需要子类实现
	abstract protected void prepareParam();

	// 模板方法，解锁表:需要子类实现
	abstract protected void releaseTable();

	// 模板方法，准备SQL语句:需要子类实现
	abstract protected List<String> prepareSQL(int loopNum, DVSql dvSql);

	// 逐步循环执行sql语句
	private boolean run0() {
		// The pass index i is handed to prepareSQL as its loopNum. sets is cleared after every
		// pass, so saved rows are seen only by later steps of the same pass. The first failing
		// step ends its pass and stops all later passes.
		boolean bol = true;
		// 循环多次执行统计; a failed step ends the run
		for (int i = 0; bol && i < loopNum; i++) {
			// 执行真实的SQL计算语句
			for (DVSql entry : SQL) {
				// 由于某一次计算的结果需要在下次计算上用到，所以需要
				// 保存执行的结果
				if (entry.isSaveResult()) {
					bol = exec0(i, entry);
				} else {
					bol = exec(i, entry);
				}
				if (!bol)
					break;
			}
			// 执行完一次数据后清理缓存数据
			sets.clear();
		}
		return bol;
	}

	// 批执行更新，插入等操作
	private boolean execBatch(int loopNum, DVSql dvSql) {
		List<String> finalSQL = prepareSQL(loopNum, dvSql);
		if (dvSql.getDbType() == DBType.IMPALA) {
			try {
				impalaDB.execBatch(finalSQL);
				return true;
			} catch (SQLException e) {
				logger.log(gameId, taskId, CommonUtil.exception(e));
				return false;
			}
		} else if (dvSql.getDbType() == DBType.MYSQL) {
			try {
				mysqlDB.execBatch(finalSQL);
				return true;
			} catch (SQLException e) {
				logger.log(gameId, taskId, CommonUtil.exception(e));
				return false;
			}
		}
		return false;
	}

	// 执行并且保存结果
	private boolean exec0(int loopNum, DVSql dvSql) {
		// Only the first statement prepareSQL returns is queried. Any DBType other than IMPALA,
		// null included, is sent to MySQL.
		List<String> finalSQL = prepareSQL(loopNum, dvSql);
		java.sql.ResultSet queryResult = null;
		try {
			// 选取数据库进行查找
			if (dvSql.getDbType() == DBType.IMPALA) {
				queryResult = impalaDB.queryData(finalSQL.get(0));
			} else {
				queryResult = mysqlDB.queryData(finalSQL.get(0));
			}
			// 结果集为空，返回
			if (queryResult == null) {
				// A null result set counts as success and stores nothing for this step.
				return true;
			}
			// 返回结果
			try {
				ResultSetMetaData metaData = queryResult.getMetaData();
				List<ResultSet> rss = new ArrayList<ResultSet>();
				ResultSet rsSet;
				// The list is registered before any rows are read, so a query with no rows still
				// leaves an empty list under its step number.
				sets.put(dvSql.getStep(), rss);
				while (queryResult.next()) {
					int colCount = metaData.getColumnCount();
					rsSet = new ResultSet();
					for (int i = 1; i <= colCount; i++) {
						String colLabel = metaData.getColumnLabel(i);
						// Values are looked up by label, so when two columns share a label, both
						// cells get the value of the first of them.
						Object colValue = queryResult.getObject(colLabel);
						String val = "";
						// 字符串加上引号
						int colType = metaData.getColumnType(i);
						// 需要加引号的类型:VARBINARY、LONGVARCHAR、CHAR、LONGNVARCHAR、
						// NCHAR、NVARCHAR、VARCHAR、DATE、TIME、TIMESTAMP
						if (colType == Types.VARBINARY
								|| colType == Types.LONGVARCHAR
								|| colType == Types.CHAR
								|| colType == Types.LONGNVARCHAR
								|| colType == Types.NCHAR
								|| colType == Types.NVARCHAR
								|| colType == Types.VARCHAR
								|| colType == Types.DATE
								|| colType == Types.TIME
								|| colType == Types.TIMESTAMP) {
							// Text, binary and date-time values become quoted literals: VARCHAR
							// O'Neil is stored as 'O''Neil', while an INTEGER 42 is stored as 42.
							val = "'" + escapeSqlLiteral(colValue.toString()) + "'";
						} else {
							// A SQL NULL makes toString throw a NullPointerException. The outer
							// catch logs it and the step fails.
							val = colValue.toString();
						}
						rsSet.add(colLabel, val);
					}
					rss.add(rsSet);
				}
			} catch (SQLException e) {
				logger.log(gameId, taskId, CommonUtil.exception(e));
				return false;
			} finally {
				// This close runs on every path out of the row loop, including a
				// NullPointerException on its way to the outer catch.
				queryResult.close();
			}
			return true;
		} catch (NullPointerException e) {
			logger.log(gameId, taskId, CommonUtil.exception(e));
		} catch (SQLException e) {
			logger.log(gameId, taskId, CommonUtil.exception(e));
		}
		return false;
	}

	/**
	 * Doubles each backslash, then each single quote: a\b's becomes a\\b''s.
	 */
	private static String escapeSqlLiteral(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// 执行某个sql
	protected boolean exec(int loopNum, DVSql dvSql) {
		// A batch step sends every statement from prepareSQL, and its success comes from execBatch
		// not throwing. Otherwise only the first statement runs, and the result of exec is
		// returned.
		List<String> finalSQL = prepareSQL(loopNum, dvSql);
		// 默认返回false
		boolean bol = false;
		try {
			if (dvSql.getDbType() == DBType.IMPALA) {
				if (dvSql.isBatchUpdate()) {
					impalaDB.execBatch(finalSQL);
					bol = true;
				} else {
					bol = impalaDB.exec(finalSQL.get(0));
				}
			} else {
				if (dvSql.getDbType() == DBType.MYSQL) {
					if (dvSql.isBatchUpdate()) {
						mysqlDB.execBatch(finalSQL);
						bol = true;
					} else {
						bol = mysqlDB.exec(finalSQL.get(0));
					}
				} else {
					// Reached only when dbType is null, since the enum has just two values. The
					// step then returns false.
					logger.log(gameId, taskId, "请选择数据源");
				}
			}
			return bol;
		} catch (NullPointerException e) {
			logger.log(gameId, taskId, CommonUtil.exception(e));
		} catch (ClassNotFoundException e) {
			logger.log(gameId, taskId, CommonUtil.exception(e));
		} catch (SQLException e) {
			logger.log(gameId, taskId, CommonUtil.exception(e));
		}
		return false;
	}
}
