CREATE DATABASE IF NOT EXISTS datastatistic;
CREATE DATABASE IF NOT EXISTS cn_gamedx;
CREATE TABLE IF NOT EXISTS datastatistic.syslog (
	gameId VARCHAR(64),
	taskId VARCHAR(64),
	msg TEXT,
	opdate DATETIME
);
