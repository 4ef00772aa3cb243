#!/usr/bin/env bash
# Builds one part in progress alone, into target-<part>, from its own lists in build/wip/<part>/:
#   src.txt (patterns of src/main/java), exclude.txt, stubs.txt (of stubs/), tests.txt (of src/test/java).
# A missing list falls back to the landed one in build/. usage: tools/part-build.sh <part> [mvn args...]
set -euo pipefail
cd "$(dirname "$0")/.."
part=$1; shift
w=build/wip/$part
mkdir -p "$w"
pick() { [ -f "$w/$1" ] && echo "$PWD/$w/$1" || echo "$PWD/build/$2"; }
# the stand-in server's sources join only a part that lists them (server.txt), e.g. `src/**/*.java`
[ -f "$w/server.txt" ] || echo 'none/**' > "$w/.no-server.txt"
exec mvn -o -q -Dbuild.dir="$PWD/target-$part" -Dsources.include="$(pick src.txt sources-include.txt)" -Dsources.exclude="$(pick exclude.txt sources-exclude.txt)" \
  -Dstubs.include="$(pick stubs.txt stubs-include.txt)" -Dtests.include="$(pick tests.txt tests-include.txt)" \
  -Dserver.include="$( [ -f "$w/server.txt" ] && echo "$PWD/$w/server.txt" || echo "$PWD/$w/.no-server.txt")" "${@:-test-compile}"
