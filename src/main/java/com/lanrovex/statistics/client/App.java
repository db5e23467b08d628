/*
 * Runs the user-login statistics job once and ignores its boolean result.
 */
package com.lanrovex.statistics.client;

import com.lanrovex.statistics.user.UserLoginStatistics;

public class App {

	public static void main(String[] args) {
		UserLoginStatistics loginStatistics = new UserLoginStatistics();
		loginStatistics.run();
	}

}
