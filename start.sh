#!/bin/bash
# Runs the app in Robolectric and takes typed lines on standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -q test-compile
mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt
exec java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 \
    -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.lx.bd.start.StartApp
