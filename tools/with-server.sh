#!/usr/bin/env bash
# Runs a command while the stand-in backend (stubs/server) answers on 127.0.0.1:80.
# Starts the server unless one already answers there, and stops the one it started afterwards.
#   bash tools/with-server.sh mvn -B test
set -euo pipefail
cd "$(dirname "$0")/.."

answers() { (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; }

SERVER_PID=""
if ! answers; then
  java stubs/server/Server.java 80 > "${SERVER_LOG:-/tmp/belsano-server.log}" 2>&1 &
  SERVER_PID=$!
  trap 'kill "$SERVER_PID" 2>/dev/null || true' EXIT
  for _ in $(seq 1 60); do
    answers && break
    kill -0 "$SERVER_PID" 2>/dev/null || { cat "${SERVER_LOG:-/tmp/belsano-server.log}" >&2; exit 1; }
    sleep 1
  done
  answers || { echo "stubs/server did not answer on port 80" >&2; exit 1; }
fi

"$@"
