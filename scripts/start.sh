#!/usr/bin/env bash
# Starts the app's launcher activity (home) under Robolectric, with the content API stand-in running
# on this machine; leaves target/home.png and prints the texts on the screen.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${CONTENT_API_PORT:-8787}
python3 stubs/content-api/server.py "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
mvn -B -q test -Dtest=HomeStartTest -Dcontent.api.url="http://127.0.0.1:$PORT/"
echo "Screenshot: target/home.png"
