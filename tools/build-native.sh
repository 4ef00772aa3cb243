#!/usr/bin/env bash
# Builds each native replacement stubs/<lib>/native/<name>.c into <target>/native/lib<name>.so with gcc and JNI.
# args: <basedir> <target dir>
set -euo pipefail
BASE=$1 TARGET=$2
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$TARGET/native"
for c in "$BASE"/stubs/*/native/*.c; do
  [ -e "$c" ] || continue
  so="$TARGET/native/lib$(basename "${c%.c}").so"
  [ "$so" -nt "$c" ] && continue
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$so" "$c" -lm
done
