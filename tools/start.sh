#!/usr/bin/env bash
# The start: runs the stand-in server (stubs/server.py) on a copy of its data, then the launcher,
# Main_Screen, under Robolectric against it, and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
data=$(mktemp)
cp stubs/account.json "$data"
python3 stubs/server.py --port 8765 --data "$data" &
server=$!
trap 'kill $server; rm -f "$data"' EXIT
mvn -B -q test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false -Dmplmatka.server=http://127.0.0.1:8765/ \
  | sed -n '/^== Main_Screen ==/,/^Toast/p'
