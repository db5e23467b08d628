/*
 * Runs UserLoginStatistics against the shared MySQL database, both directly and through App.main.
 * Each test starts with an empty cn_gamedx.tloglogin and with cn_gamedx.temp_user dropped, so the
 * job must create temp_user again. Because the tests share these tables, they must not run at the
 * same time. The tests check that login rows are copied unchanged and that an empty day copies
 * nothing. They also check that a failing step or an end date before the start returns false and
 * leaves exactly one syslog message.
 */
package com.lanrovex.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrovex.statistics.client.App;
import com.lanrovex.statistics.user.UserLoginStatistics;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// In this package so that a test can set the job's protected gameId and endTime.
class UserLoginStatisticsTest {
	private Connection connection;
	/**
	 * A new value each run, so syslog lookups only see this test's messages.
	 */
	private String gameId = "test-" + System.nanoTime();

	@BeforeEach
	void emptyTables() throws Exception {
		connection = TestDB.connect();
		try (Statement statement = connection.createStatement()) {
			statement.execute("DELETE FROM cn_gamedx.tloglogin");
			statement.execute("DROP TABLE IF EXISTS cn_gamedx.temp_user");
		}
	}

	@AfterEach
	void close() throws Exception {
		connection.close();
	}

	@Test
	void appCopiesEveryLoginRowAsItIs() throws Exception {
		try (PreparedStatement insert = connection.prepareStatement("INSERT INTO cn_gamedx.tloglogin VALUES (?, ?)")) {
			// A single quote and a backslash check that SQL-special characters are copied without
			// change.
			for (String[] row : new String[][] { { "1001", "alice" }, { "1002", "O'Brien" }, { "1003", "a\\b" } }) {
				insert.setString(1, row[0]);
				insert.setString(2, row[1]);
				insert.executeUpdate();
			}
		}
		App.main(new String[0]);
		// The Java literal "a\\b" holds one backslash, so the stored name must come back as a, a
		// backslash, then b.
		assertEquals(List.of("1001/alice", "1002/O'Brien", "1003/a\\b"), tempUsers());
	}

	@Test
	void emptyDayInsertsNothing() throws Exception {
		assertTrue(new UserLoginStatistics().run());
		// An empty result, and not an error, shows that the job created temp_user even though no
		// rows were copied.
		assertEquals(List.of(), tempUsers());
	}

	@Test
	void failingStepIsLoggedAndFails() throws Exception {
		try (Statement statement = connection.createStatement()) {
			// With the source table gone, the job's query fails with a syntax error.
			statement.execute("RENAME TABLE cn_gamedx.tloglogin TO cn_gamedx.tloglogin_away");
			try {
				UserLoginStatistics job = new UserLoginStatistics();
				job.gameId = gameId;
				assertFalse(job.run());
			} finally {
				// The table is restored in finally, so later tests find it even if the assertion
				// above fails.
				statement.execute("RENAME TABLE cn_gamedx.tloglogin_away TO cn_gamedx.tloglogin");
			}
		}
		List<String> messages = TestDB.syslog(connection, gameId);
		assertEquals(1, messages.size());
		// The message holds the whole stack trace text: first the exception class, then its
		// frames.
		assertTrue(messages.get(0).startsWith("java.sql.SQLSyntaxErrorException:"), messages.get(0));
		// The trace must include a frame from AbsStatistics.exec0, which shows where the failure
		// was caught.
		assertTrue(messages.get(0).contains("\tat com.lanrovex.statistics.AbsStatistics.exec0"), messages.get(0));
	}

	@Test
	void endBeforeStartIsRefused() throws Exception {
		UserLoginStatistics job = new UserLoginStatistics();
		job.gameId = gameId;
		// The end date is set before the start, so the job refuses to run and logs the message
		// checked below.
		job.endTime = "2016-01-31";
		assertFalse(job.run());
		assertEquals(List.of("开始时间必须小于结束时间"), TestDB.syslog(connection, gameId));
	}

	private List<String> tempUsers() throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Statement statement = connection.createStatement()) {
			// ORDER BY playerid makes the order fixed, so the list can be compared with equals.
			ResultSet result = statement.executeQuery("SELECT playerid, playername FROM cn_gamedx.temp_user ORDER BY playerid");
			while (result.next()) {
				rows.add(result.getString(1) + "/" + result.getString(2));
			}
		}
		return rows;
	}
}
