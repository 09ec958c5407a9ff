#!/bin/sh
# Starts the app: the local backend (stubs/backend), then the launcher under Robolectric (SDK 35),
# following each screen it opens; prints what each shows and saves a PNG of each in target/screenshots.
set -e
cd "$(dirname "$0")"
[ -f target/test-classpath.txt ] && [ -f target/test-classes/com/prisavan/LaunchApp.class ] || mvn -q test-compile
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  com.prisavan.LaunchApp
