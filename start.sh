#!/bin/bash
# The start command: runs the app in Robolectric and takes typed lines on standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never test-compile >&2
mvn -q -B -Dstyle.color=never dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 \
    -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.lx.bd.start.StartApp \
    2> >(grep -v -e '^\[Robolectric\] WARN' -e 'Matching wrappers' >&2)
