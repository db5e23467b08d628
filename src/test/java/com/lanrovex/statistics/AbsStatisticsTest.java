/*
 * Tests how AbsStatistics runs its daily passes, through a small job with one MySQL step that
 * returns a fixed SQL string for each pass. The tests expect run() to return false when any pass
 * fails, even if a later pass works. They also expect a row that can't be read to fail the step
 * and leave one syslog message under this test's gameId.
 */
package com.lanrovex.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanrovex.statistics.entries.DVSql;
import com.lanrovex.statistics.entries.DVSql.DBType;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbsStatisticsTest {
	/**
	 * A new value each run, so syslog rows from earlier runs never match.
	 */
	private String gameId = "test-" + System.nanoTime();

	// A job of one MySQL step, with its SQL given for each daily pass.
	private class OneStepJob extends AbsStatistics {
		private final String[] passSQL;

		OneStepJob(boolean saveResult, String... passSQL) {
			this.passSQL = passSQL;
			gameId = AbsStatisticsTest.this.gameId;
			startTime = "2016-02-01";
			// One day for each SQL string, so two strings give an end of 2016-02-02; this pattern
			// holds for up to nine strings.
			endTime = "2016-02-0" + passSQL.length;
			DVSql step = new DVSql();
			step.setDbType(DBType.MYSQL);
			step.setSaveResult(saveResult);
			SQL.add(step);
		}

		@Override
		protected List<String> prepareSQL(int loopNum, DVSql dvSql) {
			// loopNum picks this pass's SQL, so it must stay below passSQL.length.
			return List.of(passSQL[loopNum]);
		}

		@Override
		protected void beforeRun() {
		}

		@Override
		protected void prepareParam() {
		}

		@Override
		protected void releaseTable() {
		}
	}

	@Test
	void failedPassFailsTheRunThoughALaterPassSucceeds() throws Exception {
		// Pass one reads a missing table and pass two works, yet the run as a whole must still
		// fail.
		assertFalse(new OneStepJob(false, "SELECT * FROM cn_gamedx.no_such_table", "SELECT 1").run());
	}

	@Test
	void rowThatCannotBeReadFailsTheStepAndIsLogged() throws Exception {
		// A TIME past 24 hours can't be read as a java.sql.Time.
		assertFalse(new OneStepJob(true, "SELECT CAST('25:00:00' AS TIME) AS t").run());
		try (Connection connection = TestDB.connect()) {
			// Exactly one message is expected for the row that could not be read.
			assertEquals(1, TestDB.syslog(connection, gameId).size());
		}
	}
}
