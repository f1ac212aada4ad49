#!/bin/sh
# Creates the databases cloud_ds0 and cloud_ds1 of the TV comment service and loads their schemas.
# Server and login from DB_HOST, DB_USER, DB_PASSWORD (defaults: 127.0.0.1, backend, backend).
set -e
cd "$(dirname "$0")"
db="mariadb -h ${DB_HOST:-127.0.0.1} -u ${DB_USER:-backend} -p${DB_PASSWORD:-backend}"
$db -e "CREATE DATABASE IF NOT EXISTS cloud_ds0; CREATE DATABASE IF NOT EXISTS cloud_ds1"
$db cloud_ds0 < ds0.sql
$db cloud_ds1 < ds1.sql
