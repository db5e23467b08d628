-- Impala stand-in: the warehouse table that UserLoginStatistics reads, held in the local MariaDB.
CREATE DATABASE IF NOT EXISTS cn_gamedx;
CREATE TABLE IF NOT EXISTS cn_gamedx.tloglogin (playerid VARCHAR(128), playername VARCHAR(128));
