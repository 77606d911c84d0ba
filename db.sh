#!/bin/bash
# Starts a local MariaDB (if none answers) and (re)creates the database from
# src/main/resources/db/*.sql, loaded in name order (schema parts, then the seed).
set -e
cd "$(dirname "$0")"
DB=${DB_NAME:-pellevex}
if ! mysqladmin ping --silent 2>/dev/null; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mysqld_safe --user=mysql --sql-mode="" --lower-case-table-names=1 >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
fi
mysql -uroot <<SQL
DROP DATABASE IF EXISTS \`$DB\`;
CREATE DATABASE \`$DB\` CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'pellevex'@'localhost' IDENTIFIED BY 'pellevex';
CREATE USER IF NOT EXISTS 'pellevex'@'127.0.0.1' IDENTIFIED BY 'pellevex';
GRANT ALL PRIVILEGES ON *.* TO 'pellevex'@'localhost' WITH GRANT OPTION;
GRANT ALL PRIVILEGES ON *.* TO 'pellevex'@'127.0.0.1' WITH GRANT OPTION;
FLUSH PRIVILEGES;
SQL
for f in src/main/resources/db/*.sql; do
  [ -e "$f" ] || continue
  mysql -uroot --default-character-set=utf8mb4 "$DB" < "$f" || { echo "failed loading $f" >&2; exit 1; }
done
# The data transfer jobs stage their rows in database prenos (the name their SQL uses) and have
# the server write them out with SELECT ... INTO OUTFILE 'prenos/<table>.csv', a path the server
# takes in its data directory (the folder of database prenos); the program copies them from
# STARAGOD + "prenos", so STARAGOD is the server's data directory, as the program itself sets it.
mysql -uroot -e "CREATE DATABASE IF NOT EXISTS prenos CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci"
for f in src/main/resources/db/prenos/*.sql; do
  [ -e "$f" ] || continue
  mysql -uroot --default-character-set=utf8mb4 prenos < "$f" || { echo "failed loading $f" >&2; exit 1; }
done
mysql -uroot "$DB" -e "UPDATE opcije SET STARAGOD = @@GLOBAL.datadir"
echo "database $DB ready"
