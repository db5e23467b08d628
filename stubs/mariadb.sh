#!/bin/bash
# Stand-in setup: installs and starts the local MariaDB that serves as MySQL and, through the
# table in stubs/impala-schema.sql, as the Impala stand-in; loads both schemas and the user that
# src/main/resources/db.properties names. Run as root; safe to run again.
set -e
cd "$(dirname "$0")/.."
if [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	/etc/init.d/mariadb start
fi
mariadb < src/main/resources/schema.sql
mariadb < stubs/impala-schema.sql
for host in localhost 127.0.0.1; do
	mariadb -e "CREATE USER IF NOT EXISTS 'statistics'@'$host' IDENTIFIED BY 'statistics';
		GRANT ALL ON datastatistic.* TO 'statistics'@'$host';
		GRANT ALL ON cn_gamedx.* TO 'statistics'@'$host';"
done
