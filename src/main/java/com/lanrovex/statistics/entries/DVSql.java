/*
 * Describes one step of a statistics job: its SQL text, the database it targets and how its result
 * is used. AbsStatistics uses step as the key for saved rows in sets. When saveResult is true, the
 * step is sent through the query path. batchUpdate decides whether every prepared statement runs
 * or only the first. opType and needStep are plain values that prepareSQL implementations can
 * read.
 */
package com.lanrovex.statistics.entries;

public class DVSql {
	public enum DBType {
		IMPALA, MYSQL
	}

	public enum OPType {
		SELECT, UPDATE, INSERT
	}

	// 第几步骤
	private int step;
	// 执行的SQL语句
	private String sql;
	// 数据源类型
	private DBType dbType;
	// 执行的操作
	private OPType opType;
	// 是否需要执行结果, 如果执行结果需要在后面的sql中用到，则为true
	private boolean saveResult;
	// 依赖某一步骤
	private int needStep;
	// 是否是批量更新数据库
	private boolean batchUpdate;

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public DBType getDbType() {
		return dbType;
	}

	public void setDbType(DBType dbType) {
		this.dbType = dbType;
	}

	public OPType getOpType() {
		return opType;
	}

	public void setOpType(OPType opType) {
		this.opType = opType;
	}

	public boolean isSaveResult() {
		return saveResult;
	}

	public void setSaveResult(boolean saveResult) {
		this.saveResult = saveResult;
	}

	public int getNeedStep() {
		return needStep;
	}

	public void setNeedStep(int needStep) {
		this.needStep = needStep;
	}

	public boolean isBatchUpdate() {
		return batchUpdate;
	}

	public void setBatchUpdate(boolean batchUpdate) {
		this.batchUpdate = batchUpdate;
	}
}
