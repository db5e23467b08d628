/*
 * Formats millisecond times, and shifts or subtracts yyyy-MM-dd dates, through one shared
 * formatter whose digits are literal text. Output therefore always ends in 00:00:00, and parsed
 * input must carry that suffix, which addDay and subDay append.
 */
package com.lanrovex.statistics.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	private final static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

	public static String toTime(long millis) {
		Date date = new Date(millis);
		return formatter.format(date);
	}

	public static String addDay(String date, int day) {
		try {
			Date startDate = formatter.parse(date + " 00:00:00");
			// Shifts by whole 24-hour days, and a negative day moves back; a parse failure yields
			// an empty string.
			long shiftedMillis = startDate.getTime() + day * 24L * 60 * 60 * 1000;
			Date shiftedDate = new Date(shiftedMillis);
			return formatter.format(shiftedDate);
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 计算两个时间的间隔，结果仅包含天数
	 * 
	 * @param startTime
	 * @param endTime
	 * @return -2：参数格式错误，-3：结束时间小于开始时间
	 */
	public static int subDay(String startTime, String endTime) {
		startTime = startTime + " 00:00:00";
		endTime = endTime + " 00:00:00";
		Date sDate, eDate;
		int day = 0;
		try {
			sDate = formatter.parse(startTime);
			eDate = formatter.parse(endTime);
			if (eDate.getTime() < sDate.getTime())
				return -3;
			// Divides the seconds by 86400 with truncation, so ends three days apart give 259200 /
			// 86400 = 3.
			day = (int) (eDate.getTime() * 0.001 - sDate.getTime() * 0.001) / (24 * 60 * 60);
		} catch (ParseException e) {
			return -2;
		}
		return day;
	}

	public static String toTime(long millis, String format) {
		Date date = new Date(millis);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	public static void main(String[] args) {
		String date = addDay("2016-03-01", -1);
		System.out.println(date);
	}
}
