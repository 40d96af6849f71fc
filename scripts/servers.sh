#!/usr/bin/env bash
# Starts or stops the local servers the app talks to, all on 127.0.0.1:
#   PostgreSQL 15 (:5433), parse-server (:1337/parse, seeded) and the dating-API stand-in (:8091).
# Usage: scripts/servers.sh start|stop     Data, pid files and logs: ${AUTOLIKER_DATA:-/tmp/autoliker-servers}
set -euo pipefail

ROOT="$(cd "$(dirname "$0")/.." && pwd)"
DATA="${AUTOLIKER_DATA:-/tmp/autoliker-servers}"
PGPORT=5433
PGDATA="$DATA/pgdata"
PGSOCK="$DATA/pgsock"
PARSE_URL=http://127.0.0.1:1337/parse
DATING_URL=http://127.0.0.1:8091

PGBIN="$(ls -d /usr/lib/postgresql/15/bin 2>/dev/null || ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1 || true)"
[ -x "$PGBIN/initdb" ] || { echo "servers: PostgreSQL binaries not found (apt-get install postgresql)" >&2; exit 1; }

as_pg() { # runs a PostgreSQL tool as the postgres user
    if [ "$(id -u)" = 0 ]; then (cd / && runuser -u postgres -- "$@"); else "$@"; fi
}

pg_own() {
    if [ "$(id -u)" = 0 ]; then chown postgres "$@"; fi
}

running() { # pid file -> true when its process is alive
    [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null
}

wait_for() { # name url log pid-file
    for _ in $(seq 1 60); do
        if curl -sf -o /dev/null "$2"; then echo "servers: $1 is up ($2)"; return 0; fi
        running "$4" || break
        sleep 1
    done
    echo "servers: $1 did not answer at $2 (exited or 60 s passed); last lines of $3:" >&2
    tail -n 30 "$3" >&2 || true
    exit 1
}

start_postgres() {
    mkdir -p "$DATA"
    chmod 755 "$DATA"
    if [ ! -f "$PGDATA/PG_VERSION" ]; then
        echo "servers: initialising PostgreSQL cluster in $PGDATA"
        mkdir -p "$PGDATA" "$PGSOCK"
        pg_own "$PGDATA" "$PGSOCK"
        as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --auth=trust -E UTF8 >"$DATA/initdb.log"
    fi
    if as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
        echo "servers: PostgreSQL already running"
    else
        touch "$DATA/postgres.log"
        pg_own "$DATA/postgres.log"
        as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$DATA/postgres.log" -w -t 60 \
            -o "-c listen_addresses=127.0.0.1 -p $PGPORT -c unix_socket_directories=$PGSOCK" start >/dev/null \
            || { tail -n 30 "$DATA/postgres.log" >&2; exit 1; }
        echo "servers: PostgreSQL started on 127.0.0.1:$PGPORT"
    fi
    local psql=("$PGBIN/psql" -h "$PGSOCK" -p "$PGPORT" -U postgres -d postgres -qtA -v name=autoliker)
    if [ -z "$(echo "SELECT 1 FROM pg_roles WHERE rolname = :'name'" | "${psql[@]}")" ]; then
        echo 'CREATE ROLE :"name" LOGIN' | "${psql[@]}"
    fi
    if [ -z "$(echo "SELECT 1 FROM pg_database WHERE datname = :'name'" | "${psql[@]}")" ]; then
        echo 'CREATE DATABASE :"name" OWNER :"name"' | "${psql[@]}"
        echo "servers: created database autoliker"
    fi
}

start_parse() {
    if [ ! -d "$ROOT/parse/node_modules/parse-server" ]; then
        echo "servers: installing parse-server (npm ci)"
        (cd "$ROOT/parse" && npm ci --no-audit --no-fund)
    fi
    if running "$DATA/parse.pid"; then
        echo "servers: parse-server already running"
    else
        (cd "$ROOT/parse" && exec node node_modules/parse-server/bin/parse-server config.json) >"$DATA/parse.log" 2>&1 &
        echo $! >"$DATA/parse.pid"
    fi
    wait_for parse-server "$PARSE_URL/health" "$DATA/parse.log" "$DATA/parse.pid"
    (cd "$ROOT/parse" && node seed.js)
}

start_dating() {
    if running "$DATA/dating.pid"; then
        echo "servers: dating-API stand-in already running"
    else
        PORT=8091 node "$ROOT/stubs/dating-api/server.js" >"$DATA/dating.log" 2>&1 &
        echo $! >"$DATA/dating.pid"
    fi
    wait_for dating-API "$DATING_URL/health" "$DATA/dating.log" "$DATA/dating.pid"
}

stop_pid() { # name pid-file
    if running "$2"; then
        local pid
        pid="$(cat "$2")"
        kill -TERM "$pid"
        for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.5; done
        echo "servers: stopped $1"
    fi
    rm -f "$2"
}

case "${1:-}" in
    start)
        start_postgres
        start_parse
        start_dating
        echo "servers: all up (data and logs in $DATA)"
        ;;
    stop)
        stop_pid dating-API "$DATA/dating.pid"
        stop_pid parse-server "$DATA/parse.pid"
        if [ -f "$PGDATA/PG_VERSION" ] && as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
            as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null
            echo "servers: stopped PostgreSQL"
        fi
        ;;
    *)
        echo "usage: $0 start|stop" >&2
        exit 2
        ;;
esac
