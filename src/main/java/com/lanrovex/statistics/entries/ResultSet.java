/*
 * Holds one query row as column label to SQL-literal text. Adding the same label twice keeps only
 * the last value.
 */
package com.lanrovex.statistics.entries;

import java.util.HashMap;
import java.util.Map;

public class ResultSet {
	private Map<String, String> data = new HashMap<String, String>();

	public void add(String colName, String colVal) {
		data.put(colName, colVal);
	}

	public Map<String, String> get() {
		return data;
	}
}
