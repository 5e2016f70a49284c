#!/bin/bash
# Stops the stand-in backend server that start.sh started (pid in target/server.pid).
cd "$(dirname "$0")"
P=target/server.pid
[ -f $P ] || { echo "stand-in server not running"; exit 0; }
PID=$(cat $P)
if kill "$PID" 2>/dev/null; then
	for i in $(seq 1 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
	kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
	echo "stand-in server stopped (pid $PID)"
fi
rm -f $P
