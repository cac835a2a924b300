#!/bin/bash
# The start command: runs the app in Robolectric and takes typed lines on standard input (see README).
# BD_TARGET=<folder> builds into another folder than target/ (parallel runs).
set -e
cd "$(dirname "$0")"
T="${BD_TARGET:-target}"
mvn -q -B -Dstyle.color=never -Dbd.target="$PWD/$T" test-compile >&2
mvn -q -B -Dstyle.color=never -Dbd.target="$PWD/$T" dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$T/cp.txt" >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 -Dbd.screens="$T/screens" \
    -cp "$T/test-classes:$T/classes:$(cat "$T/cp.txt")" com.lx.bd.start.StartApp \
    2> >(grep -v -e '^\[Robolectric\] WARN' -e 'Matching wrappers' >&2)
