/*
 * Loads players who logged in from the login table through Impala and copies each row into a MySQL
 * temp table. prepareParam queues two steps: step 1 selects and saves playerid and playername, and
 * step 2 holds an insert template whose #column# placeholders prepareSQL fills once per row saved
 * for step 1. beforeRun first creates the temp table and sets loopNum to 1. Start and end time are
 * both loginDate, so one day is covered.
 */
package com.lanrovex.statistics.user;

import com.lanrovex.statistics.AbsStatistics;
import com.lanrovex.statistics.entries.DVSql;
import com.lanrovex.statistics.entries.DVSql.DBType;
import com.lanrovex.statistics.entries.DVSql.OPType;
import com.lanrovex.statistics.entries.ResultSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class UserLoginStatistics extends AbsStatistics {
	private String loginDate = "2016-02-01";
	private String dbName = "cn_gamedx";
	private String Table_User = dbName + ".player_all";
	private String LoginTable = dbName + ".tloglogin";
	private String temp_user = dbName + ".temp_user";
	private String temp_login = dbName + ".temp_login";
	private String temp_LoginDataDay_NewUser = dbName + ".temp_LoginDataDay_NewUser";

	// 统计登录日期当天
	public UserLoginStatistics() {
		startTime = loginDate;
		endTime = loginDate;
	}

	@Override
	protected List<String> prepareSQL(int day, DVSql dvSql) {
		List<String> sqls = new ArrayList<String>();
		String retSQL = dvSql.getSql();
		// Batch statements are not queued as written; for step 2, only the per-row expansions
		// built below are returned.
		if (!dvSql.isBatchUpdate()) {
			sqls.add(dvSql.getSql());
		}
		switch (dvSql.getStep()) {
		case 2:
			int needStep = dvSql.getNeedStep();
			List<ResultSet> rs = sets.get(needStep);
			for (ResultSet set : rs) {
				// Each row starts again from the template; without the reset, the placeholders
				// filled by the previous row would already be gone, and every later statement
				// would repeat that row's values.
				retSQL = dvSql.getSql();// 重置SQL
				Map<String, String> data = set.get();
				// 替换占位符
				for (Entry<String, String> entry : data.entrySet()) {
					String colLabel = entry.getKey();
					String colValue = entry.getValue();
					// A row with playerid 42 turns #playerid# into 42; a label with no matching
					// placeholder changes nothing.
					retSQL = retSQL.replace("#" + colLabel + "#", colValue);
				}
				sqls.add(retSQL);
			}
			break;

		default:
			break;
		}

		return sqls;
	}

	@Override
	protected void prepareParam() {
		String sql = "SELECT playerid,playername from " + LoginTable;
		DVSql dvSql = new DVSql();
		dvSql.setDbType(DBType.IMPALA);
		dvSql.setOpType(OPType.SELECT);
		dvSql.setSaveResult(true);
		dvSql.setSql(sql);
		dvSql.setStep(1);
		SQL.add(dvSql);

		sql = "INSERT INTO " + temp_user + "(playerid,playername) values(#playerid#,#playername#)";
		dvSql = new DVSql();
		dvSql.setDbType(DBType.MYSQL);
		dvSql.setOpType(OPType.SELECT);
		dvSql.setNeedStep(1);
		dvSql.setBatchUpdate(true);
		dvSql.setSql(sql);
		dvSql.setStep(2);
		SQL.add(dvSql);

	}

	@Override
	protected void beforeRun() {
			loopNum = 1;
			String sql = "CREATE TABLE IF NOT EXISTS " + temp_user + "(playerid varchar(128),playername varchar(128))";
			DVSql dvSql = new DVSql();
			dvSql.setDbType(DBType.MYSQL);
			dvSql.setOpType(OPType.SELECT);
			dvSql.setSaveResult(false);
			dvSql.setSql(sql);
			dvSql.setStep(1);
			exec(1, dvSql);
	}

	@Override
	protected void releaseTable() {
	}

}
