#!/usr/bin/env bash
# Installs (when missing) and starts what the server needs on this machine: MariaDB with the
# xl_server database, user and tables, Redis, and the WeChat and Aliyun SMS stand-ins from stubs/.
# Safe to run again: whatever is already running is left as it is.
set -euo pipefail
cd "$(dirname "$0")/.."
STUB_LOGS=/tmp/xl-server-stubs

if ! [ -x /usr/sbin/mariadbd ] || ! command -v redis-server >/dev/null; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -q
	apt-get install -y -q mariadb-server mariadb-client redis-server
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mariadbd-safe >/dev/null 2>&1 &)
	for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS xl_server CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'xl_server'@'localhost' IDENTIFIED BY 'xl_server';
GRANT ALL PRIVILEGES ON xl_server.* TO 'xl_server'@'localhost';
SQL
mariadb xl_server < src/main/resources/schema.sql

if ! redis-cli ping >/dev/null 2>&1; then
	redis-server --daemonize yes --bind 127.0.0.1 --save '' --appendonly no
	for _ in $(seq 30); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
fi

# the stand-ins' ports come from the settings file that points the server at them
port() { sed -n "s|^$1: *http://localhost:\([0-9]*\).*|\1|p; s|^$1: *localhost:\([0-9]*\).*|\1|p" stubs/stubs.properties; }
mkdir -p "$STUB_LOGS"
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
start_stub() { # source file, port
	if ! listening "$2"; then
		nohup java "stubs/$1.java" "$2" "$STUB_LOGS" >"$STUB_LOGS/$1.log" 2>&1 &
		for _ in $(seq 60); do listening "$2" && return; sleep 1; done
		echo "stand-in $1 did not start, see $STUB_LOGS/$1.log" >&2; exit 1
	fi
}
start_stub WeChatApiStub "$(port login.weixin.url.accesstoken)"
start_stub AliSmsStub "$(port aliyun.sms.domain)"
echo "services: MariaDB, Redis and the stand-ins are up"
