package com.lanrovex.statistics.logging;

// 统计过程输出日志接口
public interface ILogger {
	/**
	 * 输出日志
	 * @param gameId 游戏ID
	 * @param taskId 任务ID
	 * @param msg 内容
	 */
	void log(String gameId, String taskId, String msg);
}
