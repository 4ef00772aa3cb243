#!/usr/bin/env bash
# Starts the app as a user would: Robolectric hosts it from its launcher, the stand-in server runs beside it
# on 127.0.0.1:18080, and lines from standard input drive it (see src/test/java/com/zenbedex/start/StartSession.java).
# usage: tools/start.sh [route to begin at, e.g. mainpage]
# BUILD_DIR=target-<part> runs a part's build (tools/part-build.sh <part> test-compile dependency:build-classpath
# -Dmdep.outputFile=$PWD/target-<part>/cp.txt) as it stands, without building.
set -euo pipefail
cd "$(dirname "$0")/.."
b=${BUILD_DIR:-target}
[ -n "${BUILD_DIR:-}" ] || mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=$b/native \
  --add-opens java.base/java.io=ALL-UNNAMED -Djava.awt.headless=true -Drobolectric.windowManager.useRequestedSize=true -Dstart.from="${1:-}" \
  -cp "$b/test-classes:$b/classes:$(cat $b/cp.txt)" org.junit.runner.JUnitCore com.zenbedex.start.StartSession
