#!/usr/bin/env bash
# Starts the local MariaDB server and creates the highscore database, its user and its schema.
set -euo pipefail
cd "$(dirname "$0")/.."
service mariadb start >/dev/null 2>&1 || service mysql start >/dev/null
for i in $(seq 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
mysql <<SQL
CREATE DATABASE IF NOT EXISTS radarcontact;
CREATE USER IF NOT EXISTS 'radarcontact'@'localhost' IDENTIFIED BY 'radarcontact';
GRANT ALL PRIVILEGES ON radarcontact.* TO 'radarcontact'@'localhost';
SQL
mysql radarcontact < src/main/sql/highscore.sql
