#!/bin/sh
# Builds the app, starts the stand-in servers and runs the app under Robolectric from its launcher,
# driven by commands, one a line, from FILE or standard input (see README "Run the app").
# Usage: ./run-app.sh [FILE] [-Dmedia=DIR] [-Dlog=true]
set -e
cd "$(dirname "$0")"
if [ $# -gt 0 ] && [ "${1#-}" = "$1" ]; then
  commands=$(realpath "$1"); shift
else
  commands=$(mktemp); trap 'rm -f "$commands"' EXIT
  cat > "$commands"   # the forked test JVM can't read the terminal, so take all of stdin first
fi
mvn -q test -Dtest=AppDriver -Dsurefire.failIfNoSpecifiedTests=false -Dcommands="$commands" "$@"
