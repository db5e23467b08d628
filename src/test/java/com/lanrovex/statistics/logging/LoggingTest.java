/*
 * Checks the two outputs of DBLogger: a syslog row for a normal message and, when that insert
 * fails, a line in logs/<today>.log. Also runs Test1.main with System.out captured and checks the
 * file and line text it prints.
 */
package com.lanrovex.statistics.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrovex.statistics.TestDB;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoggingTest {
	private String gameId = "test-" + System.nanoTime();

	@Test
	void dbLoggerWritesSyslogRowEscaped() throws Exception {
		new DBLogger().log(gameId, "task1", "it's a\\b");
		try (Connection connection = TestDB.connect()) {
			// The single quote is expected to come back as a double quote, while the backslash
			// stays as it is.
			assertEquals(List.of("it\"s a\\b"), TestDB.syslog(connection, gameId));
		}
	}

	@Test
	void failedInsertGoesToTheDayFile() throws Exception {
		// Longer than syslog's gameId column, so the insert fails.
		String longGameId = gameId + "x".repeat(64);
		new DBLogger().log(longGameId, "task1", "lost row");
		String day = Files.readString(Path.of("logs", LocalDate.now() + ".log"));
		// Goes back 19 characters before the match to take in the "yyyy-MM-dd HH:mm:ss" timestamp;
		// if the text is not found, indexOf gives -1 and substring throws.
		String line = day.substring(day.indexOf(",[" + longGameId + "],[task1],") - 19);
		// (?s) lets .* cover the exception's text across several lines, and \R matches the line
		// end.
		assertTrue(line.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\[" + longGameId
				+ "\\],\\[task1\\],com\\.mysql\\.cj\\.jdbc\\.exceptions\\.MysqlDataTruncation: .*\\[lost row\\]\\R"), line);
	}

	@Test
	void test1PrintsLinesOfMainAndGetLineInfo() {
		// The real stream is kept so the finally block can restore it for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Test1.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString(StandardCharsets.UTF_8).split("\\R");
		assertEquals("Test1.java: Line 9", lines[3]);
		assertEquals(List.of("Test1.java: Line 25", "Test1.java: Line 34", "Test1.java: Line 30"),
				List.of(lines).subList(lines.length - 3, lines.length));
	}
}
