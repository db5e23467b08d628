/*
 * A single entry point for a statistics job, with success reported as a boolean.
 */
package com.lanrovex.statistics;

public interface IStatistics {
	// 执行统计
	boolean run();
}
