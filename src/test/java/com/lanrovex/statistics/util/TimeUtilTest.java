/*
 * Fixes how TimeUtil handles dates: addDay gives a full timestamp, or an empty string for input it
 * can't parse, and subDay gives a count of days or a negative code.
 */
package com.lanrovex.statistics.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TimeUtilTest {
	@Test
	void addDayCrossesMonthsAndRefusesBadDates() {
		// 2016 is a leap year, so going back one day from March 1 gives February 29.
		assertEquals("2016-02-29 00:00:00", TimeUtil.addDay("2016-03-01", -1));
		assertEquals("2016-03-01 00:00:00", TimeUtil.addDay("2016-02-29", 1));
		assertEquals("", TimeUtil.addDay("03/01/2016", 1));
	}

	@Test
	void subDayCountsDaysOrAnswersError() {
		assertEquals(29, TimeUtil.subDay("2016-02-01", "2016-03-01"));
		assertEquals(0, TimeUtil.subDay("2016-02-01", "2016-02-01"));
		// Empty input and an end before the start return different negative codes, -2 and -3.
		assertEquals(-2, TimeUtil.subDay("", ""));
		assertEquals(-3, TimeUtil.subDay("2016-02-01", "2016-01-31"));
	}
}
