/*
 * Helpers for the tests: they open a plain JDBC connection from the mysql.* keys in db.properties,
 * and they read back the syslog messages written for one gameId. No driver class is loaded here,
 * so the MySQL driver must be found by DriverManager on its own.
 */
package com.lanrovex.statistics;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

// Test helper: a connection to the MySQL side with the program's own settings.
public class TestDB {
	public static Connection connect() throws Exception {
		Properties settings = new Properties();
		settings.load(TestDB.class.getResourceAsStream("/db.properties"));
		return DriverManager.getConnection(settings.getProperty("mysql.url"), settings.getProperty("mysql.user"),
				settings.getProperty("mysql.password"));
	}

	// The messages that datastatistic.syslog holds for gameId.
	public static List<String> syslog(Connection connection, String gameId) throws Exception {
		List<String> messages = new ArrayList<String>();
		try (PreparedStatement query = connection
				.prepareStatement("SELECT msg FROM datastatistic.syslog WHERE gameId = ? AND opdate IS NOT NULL")) {
			query.setString(1, gameId);
			// Closing the PreparedStatement at the end of the try also closes this ResultSet.
			ResultSet rows = query.executeQuery();
			while (rows.next()) {
				messages.add(rows.getString(1));
			}
		}
		return messages;
	}
}
