#!/usr/bin/env bash
# Starts the app as a user would: Robolectric hosts it from its launcher, the stand-in server runs beside it
# on 127.0.0.1:18080, and lines from standard input drive it (see src/test/java/com/zenbedex/start/StartSession.java).
# usage: tools/start.sh [route to begin at, e.g. mainpage]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  --add-opens java.base/java.io=ALL-UNNAMED -Djava.awt.headless=true -Dstart.from="${1:-}" \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" org.junit.runner.JUnitCore com.zenbedex.start.StartSession
